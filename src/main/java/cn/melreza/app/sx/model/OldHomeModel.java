/*
 * Row model for a multi-type list: getItemType returns the stored type code, which a multi-item
 * adapter from the chad recyclerview library uses to pick each row's layout. It inherits the
 * fields of OldManHomeYBDZPZBean and adds a row label plus optional payloads: a DingDianYiLiaoBean
 * list and two ydjy result/list pairs.
 */
package cn.melreza.app.sx.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 多条目布局
 */

public class OldHomeModel extends OldManHomeYBDZPZBean implements MultiItemEntity {
   /**
    * Public and also behind a getter and setter, so it can be read or replaced directly.
    */
   public List<DingDianYiLiaoBean> dingDianYiLiaoList;
   public YdjyResultBean getYdjy_ydaz() {
      return ydjy_ydaz;
   }

   public List<DingDianYiLiaoBean> getDingDianYiLiaoList() {
      return dingDianYiLiaoList;
   }

   public void setDingDianYiLiaoList(List<DingDianYiLiaoBean> dingDianYiLiaoList) {
      this.dingDianYiLiaoList = dingDianYiLiaoList;
   }

   public void setYdjy_ydaz(YdjyResultBean ydjy_ydaz) {
      this.ydjy_ydaz = ydjy_ydaz;
   }

   public YdjyResultBean getYdjy_zwzy() {
      return ydjy_zwzy;
   }

   public void setYdjy_zwzy(YdjyResultBean ydjy_zwzy) {
      this.ydjy_zwzy = ydjy_zwzy;
   }

   public List<YdjyZwzyListBean> getYdjy_ydaz_list() {
      return ydjy_ydaz_list;
   }

   public void setYdjy_ydaz_list(List<YdjyZwzyListBean> ydjy_ydaz_list) {
      this.ydjy_ydaz_list = ydjy_ydaz_list;
   }

   public List<YdjyZwzyListBean> getYdjy_zwzy_list() {
      return ydjy_zwzy_list;
   }

   public void setYdjy_zwzy_list(List<YdjyZwzyListBean> ydjy_zwzy_list) {
      this.ydjy_zwzy_list = ydjy_zwzy_list;
   }

   /**
    * Null until set; neither constructor fills these.
    */
   private YdjyResultBean ydjy_ydaz;
   private YdjyResultBean ydjy_zwzy;
   private List<YdjyZwzyListBean> ydjy_ydaz_list;
   private List<YdjyZwzyListBean> ydjy_zwzy_list;

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   /**
    * Defaults to 0, which equals TYPE_YBDZPZ, so a row made with the no-arg constructor reports
    * that type from getItemType until setType is called.
    */
   private int type;

   /**
    * Row type codes 0 through 6, passed to the two-argument constructor or to setType.
    */
   public static final int TYPE_YBDZPZ = 0;
   public static final int TYPE_GRZH = 1;
   public static final int TYPE_YBCX = 2;
   public static final int TYPE_DDYY = 3;
   public static final int TYPE_DDYD = 4;
   public static final int TYPE_YDJYCX_ZWZYBA = 5;
   public static final int TYPE_YDJYCX_YDAZBA = 6;

   /**
    * Sets the label and type together, and every payload field stays null.
    */
   public OldHomeModel(String typeName,int type) {
      this.typeName = typeName;
      this.type = type;
   }

   public OldHomeModel() {
   }

   public String getTypeName() {
      return typeName;
   }

   public void setTypeName(String typeName) {
      this.typeName = typeName;
   }

   private String typeName;

   @Override
   public int getItemType() {
      return getType();
   }
}
