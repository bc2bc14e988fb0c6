package cn.melreza.app.sx.model;

public class UplodaFileBean {
}
