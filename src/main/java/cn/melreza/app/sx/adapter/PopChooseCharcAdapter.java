/*
 * Shows UserInfo.ListBean identities as radio rows and checks the row whose identity equals
 * mCurChoosed. A tap does not move the check itself: it only reports the tapped item to
 * OnCheckListennre. The check moves only when setCurrent stores a new choice and redraws every
 * row.
 */
package cn.melreza.app.sx.adapter;

import android.view.View;
import android.widget.RadioButton;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.pop.ChooseCharacterPop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;

public class PopChooseCharcAdapter extends BaseQuickAdapter<UserInfo.ListBean, BaseViewHolder> {

    /**
     * Starts as ChooseCharacterPop.DEFAULT_ALL; it and its identity must be non-null, since
     * convert calls getIdentity().equals on it for every row.
     */
    public UserInfo.ListBean mCurChoosed;

    public PopChooseCharcAdapter() {
        super(R.layout.list_item_popcharacter);
        mCurChoosed = ChooseCharacterPop.DEFAULT_ALL;
    }

    OnCheckListennre onCheckListennre;

    public void setOnCheckListennre(OnCheckListennre onCheckListennre) {
        this.onCheckListennre = onCheckListennre;
    }

    public void setCurrent(UserInfo.ListBean mCurChoosed) {
        this.mCurChoosed = mCurChoosed;
        // A full refresh is used because both the previously checked row and the new one must
        // rebind.
        notifyDataSetChanged();
    }

    public UserInfo.ListBean getmCurChoosed() {
        return mCurChoosed;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo.ListBean item) {
        final RadioButton radioButton = helper.getView(R.id.rb_item);
        radioButton.setText(item.getIdentityname());
        // Compares identity values, not object references, so an equal bean from a freshly loaded
        // list still counts as chosen.
        if (mCurChoosed.getIdentity().equals(item.getIdentity())) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        // The listener sits on the whole row container, so a tap anywhere on the row reports this
        // row's item.
        helper.setOnClickListener(R.id.rl_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckListennre != null) {
                    onCheckListennre.onChecked(item);
                }
            }
        });
    }

    public interface OnCheckListennre {
        void onChecked(UserInfo.ListBean character);
    }
}
