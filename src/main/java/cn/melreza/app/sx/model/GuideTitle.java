/*
 * Header row of the guide list that holds Guide children through AbstractExpandableItem and
 * reports TYPE_TITLE, so the multi-type adapter can tell it apart from child rows.
 */
package cn.melreza.app.sx.model;

import cn.melreza.app.sx.adapter.GuideLineAdapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GuideTitle extends AbstractExpandableItem<Guide> implements MultiItemEntity {
    private String title;

    public GuideTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return GuideLineAdapter.TYPE_TITLE;
    }
}
