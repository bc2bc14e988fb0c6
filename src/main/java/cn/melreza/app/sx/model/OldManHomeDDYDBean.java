package cn.melreza.app.sx.model;

/**
 * 定点医药机构查询
 */
public class OldManHomeDDYDBean {
}
