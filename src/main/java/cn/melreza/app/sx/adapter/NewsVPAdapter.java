/*
 * Same paging as MainVPAdapter with nothing added: one page per fragment in the list passed in.
 */
package cn.melreza.app.sx.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class NewsVPAdapter extends MainVPAdapter {

    public NewsVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
