package com.dralanex.mmpd.view.fragment;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class ConverterFragment extends androidx.fragment.app.Fragment {
}
