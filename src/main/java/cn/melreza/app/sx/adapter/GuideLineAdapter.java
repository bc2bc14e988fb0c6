/*
 * Expandable two-level list. GuideTitle rows toggle their children open and shut on click. Guide
 * rows show content text and report taps on it as child clicks to the adapter's listener.
 */
package cn.melreza.app.sx.adapter;

import android.util.Log;
import android.view.View;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.Guide;
import cn.melreza.app.sx.model.GuideTitle;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GuideLineAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public GuideLineAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each view type maps to a layout; convert casts by view type, so an item's type must
        // match its class or the cast throws.
        addItemType(TYPE_TITLE, R.layout.list_item_title);
        addItemType(TYPE_GUIDE, R.layout.list_item_guide);
    }

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_GUIDE = 1;

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                final GuideTitle title = (GuideTitle) item;
                helper.setText(R.id.title, title.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at click time because expanding or collapsing an earlier group
                        // shifts the positions of later rows.
                        int pos = helper.getAdapterPosition();
                        Log.e("collsp", "Level 0 item pos: " + pos);
                        if (title.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_GUIDE:
                Guide guide = (Guide) item;
                helper.setText(R.id.content, guide.getContent());
                // Registered as a child click, so taps reach the adapter's item-child-click
                // listener rather than its item-click listener.
                helper.addOnClickListener(R.id.content);
                break;
        }
    }
}
