/*
 * Collects menu entries for the current user by running menu requests one after another, adding
 * each successful result to a shared list, and then reporting through onGetDataOver, which a
 * subclass supplies. getAllServiceData runs a fixed chain over the identity codes "4", "1" and
 * "0", skipping codes the user lacks. getData instead walks the user's own identities in reverse
 * order. Each step starts the next one only from inside its request callbacks.
 */
package cn.melreza.app.sx.util;

import cn.melreza.app.sx.apireq.GetMenuDataReq;
import cn.melreza.app.sx.model.MenuListBean;
import cn.melreza.app.sx.pop.ChooseCharacterPop;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GetServiceDataUtil {

    /**
     * Shared by every callback. getAllServiceData clears it and getData does not, and
     * onGetDataOver receives this same list object.
     */
    List<MenuListBean> mMenuList = new ArrayList<>();
    /**
     * Index into sortList's result for getData; this class only ever increases it.
     */
    int pos = 0;
    String mType = "4";

    /**
     * Starts at the first code the user holds, in the order "4", "1", "0", and reports null at
     * once if the user holds none. Example: a user holding "1" and "0" starts at getYLJGData,
     * which then moves on to getCBFWData.
     */
    public void getAllServiceData(){
        mMenuList.clear();
        if(isNeedReq("4")) {
            getJHFWData();
        }else if(isNeedReq("1")){
            getYLJGData();
        }else if(isNeedReq("0")){
            getCBFWData();
        }else{
            onGetDataOver(null);
        }
    }

    public void getJHFWData(){
        new GetMenuDataReq(){
            @Override
            public void onGetMenuDataSuc(List<MenuListBean> beans) {
                mMenuList.addAll(beans);
                if(isNeedReq("1")){
                    getYLJGData();
                }else if(isNeedReq("0")){
                    getCBFWData();
                }else{
                    onGetDataOver(mMenuList);
                }
            }

            @Override
            public void onGetMenuDataFail(String error) {
                // A failed step adds nothing and goes on to the next code the user holds.
                if(isNeedReq("1")){
                    getYLJGData();
                }else if(isNeedReq("0")){
                    getCBFWData();
                }else{
                    onGetDataOver(null);
                }
            }
        }.getMenuData("");
    }

    //医疗机构服务
    public void getYLJGData(){
        new GetMenuDataReq(){
            @Override
            public void onGetMenuDataSuc(List<MenuListBean> beans) {
                mMenuList.addAll(beans);
                if(isNeedReq("0")){
                    getCBFWData();
                }else{
                    onGetDataOver(mMenuList);
                }
            }

            @Override
            public void onGetMenuDataFail(String error) {
                if(isNeedReq("0")){
                    getCBFWData();
                }else{
                    onGetDataOver(null);
                }
            }
        }.getMenuData("");
    }


    //参保服务
    public void getCBFWData(){
        new GetMenuDataReq(){
            @Override
            public void onGetMenuDataSuc(List<MenuListBean> beans) {
                mMenuList.addAll(beans);
                onGetDataOver(mMenuList);
            }

            // As the last step, it reports the list on failure too, so earlier results are kept.
            @Override
            public void onGetMenuDataFail(String error) {
                onGetDataOver(mMenuList);
            }
        }.getMenuData("");
    }

    /**
     * True when any entry in the user's identity list has exactly this code. A null or empty list,
     * or a UserException while reading the user, gives false.
     */
    private boolean isNeedReq(String type){
        try {
            List<UserInfo.ListBean> list = UserController.getUserInfo().getList();
            if(list!=null&&list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                    UserInfo.ListBean bean = list.get(i);
                    if(bean.getIdentity().equals(type)) return true;
                }
            }
        } catch (UserException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call takes one identity at pos, requests its menu, and calls itself again from either
     * callback, until pos passes the end and the list is reported. Example: a list read as [A, B]
     * is reversed to [B, A], so with pos 0 this call requests for B.
     */
    public void getData(){
        try {
            List<UserInfo.ListBean> list = sortList();
            if(pos>=list.size()){
                onGetDataOver(mMenuList);
                return;
            }
            mType = list.get(pos).getIdentity();
            // pos advances before the request, so a failed identity is skipped, not retried.
            pos+=1;
        } catch (UserException e) {
            // Without user info there is no identity to ask for, so the walk ends here.
            e.printStackTrace();
            onGetDataOver(mMenuList);
            return;
        }
        new GetMenuDataReq(){
            @Override
            public void onGetMenuDataSuc(List<MenuListBean> beans) {
                mMenuList.addAll(beans);
                getData();
            }

            @Override
            public void onGetMenuDataFail(String error) {
                getData();
            }
        }.getMenuData("");
    }

    private List<UserInfo.ListBean> sortList() throws UserException {
        List<UserInfo.ListBean> list = UserController.getUserInfo().getList();
        if(list == null){
            list = new ArrayList<>();
        }
        try {
            if(list == null || list.size() == 0){
                // If this add throws, the exception is only printed and the empty list is
                // returned, so getData reports at once.
                list.add(ChooseCharacterPop.DEFAULT_CBRY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Gets the shared list, or null when getAllServiceData's chain ends on certain failures or the
     * user holds none of its codes.
     */
    public abstract void onGetDataOver(List<MenuListBean> menus);

}
