package com.privenex.office.docview.view;

public class QuickScrollView extends android.view.View {
}
