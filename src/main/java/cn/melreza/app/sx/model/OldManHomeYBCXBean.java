package cn.melreza.app.sx.model;

/**
 * 首页 医保查询 查询社保信息
 */
public class OldManHomeYBCXBean extends OldManHomeDDYYBean {
}
