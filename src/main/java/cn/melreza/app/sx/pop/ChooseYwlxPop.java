/*
 * Shows a bottom wheel picker of business types and returns the chosen YwLxBean through the sure
 * listener. createArrays rebuilds two parallel lists in the same order: ywlxList holds the beans,
 * and YwlxString holds their names, which the wheel displays. That shared order lets a wheel
 * position index straight into ywlxList. A previously chosen type passed to the constructor is
 * matched by name to preselect a row on the wheel.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.YwLxBean;

import com.lxj.xpopup.core.BottomPopupView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

import org.json.JSONException;

public class ChooseYwlxPop extends BottomPopupView implements View.OnClickListener{
    /**
     * Always placed first in the list, with an empty code, and stands for no type filter.
     */
    public static final YwLxBean DEFAULT_YWLXBEAN = new YwLxBean("全部类型", "");
    OnSureClickedListenner onSureClickedListenner;
    ArrayList<String> YwlxString = new ArrayList<>();
    ArrayList<YwLxBean> ywlxList = new ArrayList<>();
    Context context;
    /**
     * mCurrentChoosed tracks the row the wheel last reported; mHisYwlx is the earlier choice, used
     * only for preselection and allowed to be null.
     */
    YwLxBean mCurrentChoosed, mHisYwlx;
    private WheelView simpleWheelView;
    public ChooseYwlxPop(Context context,YwLxBean mHisYwlx) {
        super(context);
        this.context = context;
        this.mHisYwlx = mHisYwlx;
    }

    public void setOnSureClickedListenner(OnSureClickedListenner onSureClickedListenner) {
        this.onSureClickedListenner = onSureClickedListenner;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancledd).setOnClickListener(this);
        findViewById(R.id.tv_suredd).setOnClickListener(this);

        simpleWheelView = (WheelView) findViewById(R.id.wheelview);
        simpleWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        simpleWheelView.setWheelSize(3);

        try {
            simpleWheelView.setWheelData(createArrays());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Compares names rather than codes, and the first match wins; if nothing matches, the
        // wheel keeps its default position.
        if (YwlxString != null&&YwlxString.size() > 0&&mHisYwlx != null){
            for (int i = 0; i < YwlxString.size(); i++) {
                if (YwlxString.get(i).equals(mHisYwlx.getYwlxName())){
                    simpleWheelView.setSelection(i);
                    break;
                }
            }
        }
        WheelView.Skin skin = WheelView.Skin.None;
        simpleWheelView.setSkin(skin);
        simpleWheelView.setLoop(false);
        simpleWheelView.setWheelClickable(true);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.parseColor("#606266");
        style.selectedTextColor = Color.parseColor("#333333");
        style.selectedTextSize=18;//选中项的文字大小
        style.textSize=16;//未被选中项的文字大小
        simpleWheelView.setStyle(style);
        // Starts as the first entry, DEFAULT_YWLXBEAN, until the wheel reports a selection.
        mCurrentChoosed = ywlxList.get(0);
        simpleWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The position indexes ywlxList because it was filled in the same order as the
                // displayed names.
                mCurrentChoosed = ywlxList.get(position);
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.cartype_layout;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancledd){
            dismiss();
        }else if (view.getId() == R.id.tv_suredd){
            // Without a listener, sure neither closes the sheet nor reports. Otherwise the sheet
            // is dismissed before the choice is handed over.
            if (onSureClickedListenner != null){
                dismiss();
                onSureClickedListenner.onSureClicked(mCurrentChoosed);
            }
        }
    }



    /**
     * Clears both lists before filling them, so calling it again does not duplicate entries. Each
     * name is added at the same index as its bean, for example index 1 is "城乡居民参保登记" with code
     * "009".
     */
    private ArrayList<String> createArrays() throws JSONException {
        YwlxString.clear();
        ywlxList.clear();
        ywlxList.add(DEFAULT_YWLXBEAN);
        ywlxList.add(new YwLxBean("城乡居民参保登记", "009"));
        ywlxList.add(new YwLxBean("灵活就业人员参保登记", "011"));
        ywlxList.add(new YwLxBean("灵活就业人员暂停缴费", "010"));
        ywlxList.add(new YwLxBean("个人零星报销申请", "001"));
        ywlxList.add(new YwLxBean("特殊药品登记", "004"));
        ywlxList.add(new YwLxBean("就医定点医疗机构登记", "002"));
        ywlxList.add(new YwLxBean("就医定点医疗机构登记变更", "020"));
        ywlxList.add(new YwLxBean("特检特治登记", "003"));
        ywlxList.add(new YwLxBean("异地急诊住院登记", "006"));
        ywlxList.add(new YwLxBean("转诊转院登记", "007"));
        ywlxList.add(new YwLxBean("基本医疗保险转移申请", "019"));
        ywlxList.add(new YwLxBean("门慢门特登记", "008"));
        ywlxList.add(new YwLxBean("异地就医备案", "012"));
        ywlxList.add(new YwLxBean("意外伤害登记", "014"));
        ywlxList.add(new YwLxBean("生育登记", "016"));
        ywlxList.add(new YwLxBean("长期带药登记", "015"));
        ywlxList.add(new YwLxBean("专家申请", "023"));
        for (int i = 0; i < ywlxList.size(); i++) {
            YwlxString.add(ywlxList.get(i).getYwlxName());
        }
        return YwlxString;
    }
    public interface OnSureClickedListenner{
        void onSureClicked(YwLxBean mCurrentChoosed);
    }
}
