/*
 * Shows a centered list of UserInfo.ListBean entries in which one entry is highlighted as current.
 * Pressing next reports that entry through the abstract onChoosed, then closes the dialog. The
 * starting selection is read from Hawk storage and falls back to DEFAULT_ALL. setData may be
 * called before or after the popup is built: the list is stored either way and is pushed into the
 * adapter once it exists.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.PopChooseCharcAdapter;

import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.lxj.xpopup.core.CenterPopupView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseCharacterPop extends CenterPopupView {

    //-1为全部服务选项
    public static UserInfo.ListBean DEFAULT_CBRY = new UserInfo.ListBean("0","","参保服务");
    /**
     * DEFAULT_CBRY and DEFAULT_ALL are mutable public statics shared by every user of this class,
     * and DEFAULT_ALL is also the fallback selection read in onCreate.
     */
    public static UserInfo.ListBean DEFAULT_ALL = new UserInfo.ListBean("-1","","全部服务");
    private RecyclerView mRvChoose;
    private List<UserInfo.ListBean> listBean = new ArrayList<>();
    private PopChooseCharcAdapter mChooseAdapter;
    Context context;


    public ChooseCharacterPop(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRvChoose = findViewById(R.id.rv_choselist);
        mRvChoose.setLayoutManager(new LinearLayoutManager(context));
        mChooseAdapter = new PopChooseCharcAdapter();
        mChooseAdapter.setOnCheckListennre(new PopChooseCharcAdapter.OnCheckListennre() {
            @Override
            public void onChecked(UserInfo.ListBean character) {
                // A tap only moves the highlight; nothing is reported until next is pressed.
                mChooseAdapter.setCurrent(character);
            }
        });
        mRvChoose.setAdapter(mChooseAdapter);
        mChooseAdapter.setCurrent(Hawk.get("HNYBLOGIN_CHARACTER",ChooseCharacterPop.DEFAULT_ALL));
        // Pushes any list that was stored by setData before onCreate, when the adapter was still
        // null.
        setData(listBean);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoosed(mChooseAdapter.getmCurChoosed());
                ChooseCharacterPop.this.dismiss();
            }
        });
    }

    public abstract void onChoosed(UserInfo.ListBean mCurChoosed);

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_choosecharcter_list;
    }
    /**
     * Stores the list even when it is null or empty. The adapter is updated only for a non-empty
     * list after onCreate, so an empty list leaves the old rows in place.
     */
    public void setData(List<UserInfo.ListBean> listBean) {
        this.listBean = listBean;
        if (listBean != null &&listBean.size() > 0&& mChooseAdapter != null){
            mChooseAdapter.setNewData(this.listBean);
        }
    }

}
