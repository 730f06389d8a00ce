package com.rp.repai.slidingmenuview;

import android.support.v4.app.Fragment;

/**
 * 侧滑菜单的左菜单。MainFenLeiDetailActivity 用右菜单（mode 1），左菜单不会显示，所以是空的。
 */
public class SMLeftFragment extends Fragment {
}
