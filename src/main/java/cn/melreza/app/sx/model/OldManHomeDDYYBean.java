package cn.melreza.app.sx.model;

/**
 *           定点医院查询
 */
public class OldManHomeDDYYBean extends OldManHomeDDYDBean {
}
