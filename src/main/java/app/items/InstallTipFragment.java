package app.items;

import adolf.carstatus.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.i.d.l;

public class InstallTipFragment extends l {

    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
    }

    @Override
    public View N(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching to the caller; container only supplies the layout parameters.
        return inflater.inflate(R.layout.fragment_install_tip, container, false);
    }


}
