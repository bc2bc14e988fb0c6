/*
 * A multi-type list row whose type the caller fixes at construction; getItemType returns it
 * unchanged.
 */
package cn.melreza.app.sx.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SysMsgBean implements MultiItemEntity {
    private int itemType;
    private String text;

    public SysMsgBean(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
