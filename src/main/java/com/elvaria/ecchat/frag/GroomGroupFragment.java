package com.elvaria.ecchat.frag;

import android.support.v4.app.Fragment;

/**
 * 推荐群组Fragment（我的群组界面保留的页面，暂无内容）
 */
public class GroomGroupFragment extends Fragment {
}
