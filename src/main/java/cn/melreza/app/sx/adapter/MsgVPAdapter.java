/*
 * Same paging as MainVPAdapter with nothing added: one page per fragment in the given list.
 */
package cn.melreza.app.sx.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class MsgVPAdapter extends MainVPAdapter {

    public MsgVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
