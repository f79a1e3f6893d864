package com.galtevia.pifashangcheng.base;

import java.io.Serializable;

/**
 * 返回基类: 子类各自声明 result、resultNote 与数据, 由 JSONUtils 解析;
 * 可序列化, 因为放进 Intent 的条目是子类的内部类
 */
public class BaseRespond implements Serializable {
}
