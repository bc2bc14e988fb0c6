/*
 * Gives a pager slot a fragment whose view is a bare View made from the inflater's context, with
 * no layout file and no arguments.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Placeholder page with no content.
 */
public class EmptyFragment extends Fragment {

    public static Fragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
