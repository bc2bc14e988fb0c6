/*
 * A child row of the expandable guide list; it reports GuideLineAdapter.TYPE_GUIDE so the adapter
 * can tell it apart from a GuideTitle row.
 */
package cn.melreza.app.sx.model;

import cn.melreza.app.sx.adapter.GuideLineAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Guide implements MultiItemEntity {
    private String content;

    public Guide(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return GuideLineAdapter.TYPE_GUIDE;
    }
}
