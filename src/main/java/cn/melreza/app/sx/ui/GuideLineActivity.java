/*
 * Builds a screen of titled guide sections in a vertical RecyclerView. initView creates the
 * adapter around the res list. initData then fills res with ten GuideTitle entries, each given
 * five sub-items, and refreshes the adapter, so it depends on guideLineAdapter having been
 * assigned in initView.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.GuideLineAdapter;
import cn.melreza.app.sx.model.Guide;
import cn.melreza.app.sx.model.GuideTitle;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

import java.util.ArrayList;

public class GuideLineActivity extends BaseActivity {
    private GuideLineAdapter guideLineAdapter;
    /**
     * Starts empty and is handed to the adapter before initData adds any entries.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.rv_guideline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        guideLineAdapter = new GuideLineAdapter(res);
        recyclerView.setAdapter(guideLineAdapter);
    }

    @Override
    protected void initData() {
        // 所有标题共用同一个子内容对象
        Guide subItem = new Guide("我是子内容");
        // Ten titles times five additions gives 50 addSubItem calls, each passing the title index
        // i and the same subItem.
        for (int i = 0; i < 10; i++) {
            GuideTitle title = new GuideTitle("我是标题"+i);
            for (int j = 0; j < 5; j++) {
                title.addSubItem(i, subItem);
            }
            res.add(title);
        }
        // A full refresh is used because all entries are added at once, after the adapter was
        // attached.
        guideLineAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_guide_line;
    }


}
