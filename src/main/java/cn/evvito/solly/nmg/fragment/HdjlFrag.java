/*
 * Inflates the fragment_hdjl layout into the container without attaching it and returns it as the
 * view, with no further setup.
 */
package cn.evvito.solly.nmg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvito.solly.nmg.R;

public class HdjlFrag extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hdjl, container, false);
        return rootView;
    }


}
