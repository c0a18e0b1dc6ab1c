package com.welsanor.pushtotalk.fragments;

import androidx.fragment.app.Fragment;

/** The push-to-talk screen (TALK), shown in the dialer's place while a push-to-talk group is set. */
public class TalkFragment extends Fragment {
}
