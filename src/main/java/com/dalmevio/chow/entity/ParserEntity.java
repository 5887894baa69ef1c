package com.dalmevio.chow.entity;

/**
 * 由解析器(JsonPaser)填充的实体的标记接口
 */
public interface ParserEntity {
}
