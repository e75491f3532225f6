/*
 * Reports each newly selected page index to an optional tab callback and returns the fragment for
 * the current page. The page listener is attached in the constructor, but nothing is reported
 * until a callback is set.
 */
package com.fenrebex.zhonglianyigou.view.customView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RecordViewPager extends ViewPager {

  private ChangeTabLinten changeTabLinten;

  public RecordViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initEvent(context);
  }

  public void initEvent(Context context) {

    addOnPageChangeListener(new OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // The callback stays null until the setter is called, so page changes before that are
        // dropped.
        if (changeTabLinten != null)
          changeTabLinten.chageTab(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  public void setChangeTabLinten(ChangeTabLinten changeTabLinten) {
    this.changeTabLinten = changeTabLinten;
  }

  /**
   * Returns whatever the adapter's getItem gives for the current index, or null if the adapter is
   * not a TagFragmentAdapter, including when none is set.
   */
  public Fragment getFrament(){
    Fragment fragment=null;
    if (getAdapter() instanceof TagFragmentAdapter){
      fragment=((TagFragmentAdapter)getAdapter()).getItem(getCurrentItem());
    }
    return fragment;
  }

  /**
   * 切换tab的回调
   */
  public interface ChangeTabLinten {
    public void chageTab(int position);
  }

}
