/*
 * Click listener that opens the given navigation view's drawer on any click; MainActivity sets it
 * on its drawer button, since the toolbar's own navigation icon is cleared there.
 */
package com.example.compass.activities;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class DrawerOpenClickListener implements View.OnClickListener {
  public final DrawerLayout drawerLayout;
  public final NavigationView navigationView;

  public DrawerOpenClickListener(DrawerLayout drawerLayout, NavigationView navigationView) {

    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;

}

  @Override
  public final void onClick(View view) {
    this.drawerLayout.openDrawer(this.navigationView);
  }
}
