package com.galtevia.pifashangcheng.base;

/**
 * 请求基类: 子类各自声明 cmd 与字段, 由 JSONUtils 转成 json
 */
public class BaseRequest {
}
