package com.zalletia.videoeditor.base;

import android.view.Menu;
import android.view.MenuItem;

import com.zalletia.videoeditor.R;

/**
 * 带有保存菜单的presenter的activity
 */
public abstract class BaseToolbarPresenterSaveActivity<T extends IBasePresenter>
        extends BaseToolbarPresenterActivity<T> {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            onMenuSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 处理成功，子类按需覆盖
     *
     */
    public void showGenerateSuccess(String outPath) {

    }

    /**
     * 点击保存
     */
    public abstract void onMenuSave();
}
