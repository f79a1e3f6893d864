// Stand-in for RongCloud IM kit's ConversationFragment: an empty chat pane (no messages here).
package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;

public class ConversationFragment extends Fragment {
}
