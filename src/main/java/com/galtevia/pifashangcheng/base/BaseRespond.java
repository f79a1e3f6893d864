package com.galtevia.pifashangcheng.base;

/**
 * 返回基类: 子类各自声明 result、resultNote 与数据, 由 JSONUtils 解析
 */
public class BaseRespond {
}
