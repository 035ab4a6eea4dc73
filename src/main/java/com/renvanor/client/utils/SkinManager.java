/*
 * Switches app resources to an external skin APK. Initialization either loads that APK's resources
 * through a reflectively created AssetManager or falls back to the app's own resources. The
 * getters then look up the same-named color or drawable in the skin. skinResources, skinPackage
 * and usingDefault are set together by initialization and read by every getter. Each lookup maps a
 * local resource id to its entry name and then to an id in the skin package, so skin resources
 * must use the app's names and types. Calling a getter before initialization returns the app's own
 * value.
 */
package com.renvanor.client.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 切换皮肤包
 */
public class SkinManager {
  // 上下文对象
  private Context context;

  // 皮肤包资源对象
  private Resources skinResources;
  // 皮肤包apk文件的包名
  private String skinPackage;

  // 是否使用默认皮肤
  private boolean usingDefault = false;

  private static SkinManager instance;

  /**
   * Keeps whichever context the first caller passes; later getInstance calls ignore their
   * argument.
   */
  private SkinManager(Context context) {
    this.context = context;
  }

  /**
   * Double-checked lazy creation, so concurrent first calls still yield one instance.
   */
  public static SkinManager getInstance(Context context){
    if (null == instance){
      synchronized (SkinManager.class){
        if (null == instance){
          instance = new SkinManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * @param isCheckVersion 是否加载皮肤包
   *                       true 加载皮肤包
   *                       false 不加载皮肤包
   */
  public void inItSkinResource(boolean isCheckVersion,String skinName) {
    // With no external files directory available, the app's own resources and package are used.
    if (context.getExternalFilesDir(null) == null) {
      skinResources = context.getResources();
      skinPackage = context.getPackageName();
      usingDefault = true;
    } else {
      // The skin APK is expected directly inside the app's external files directory, under the
      // name skinName.
      File dexSkin = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + skinName);
      // The skin loads only when the caller asks for it, the file exists and read permission is
      // granted; failing any one of these keeps the defaults.
      if (!(isCheckVersion && dexSkin != null && dexSkin.exists() && !PermissionsChecker.lacksPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE))) {
        // 无需或无法加载dexSkin路径下的皮肤资源包,直接使用默认的本地皮肤包
        skinResources = context.getResources();
        skinPackage = context.getPackageName();
        usingDefault = true;
        return;
      }
      // Any exception in this block falls back to the app's resources, including a null archive
      // info when the file cannot be parsed as a package.
      try {
        // The archive's package name is what getIdentifier later needs to find resources inside
        // the skin.
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(dexSkin.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        skinPackage = packageArchiveInfo.packageName;
        // 实例化AssetManager。获取Resources
        AssetManager assetManager = AssetManager.class.newInstance();
        // 添加皮肤包资源
        Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
        // addAssetPath is not public API, so it is reached by reflection; a reflective failure
        // lands in the catch below.
        method.invoke(assetManager, dexSkin.getAbsolutePath());
        // 加载皮肤包中的资源Resources
        Resources superRes = context.getResources();
        // Reusing the app's display metrics and configuration makes skin resources resolve for the
        // same density and configuration as the app.
        skinResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        usingDefault = false;
      } catch (Exception e) {
        // 发生异常，使用本地皮肤包资源
        skinResources = context.getResources();
        skinPackage = context.getPackageName();
        usingDefault = true;
      }
    }
  }

  /**
   * 切换皮肤包后返回对应颜色值
   * @param resId
   * @return
   */
  public int getColor(int resId){
    // 从本地apk读取颜色资源值
    int color = context.getResources().getColor(resId);
    // With a skin active, the local color's entry name is looked up as a color in the skin. If the
    // skin lacks it, getIdentifier returns 0, getColor throws NotFoundException, and the local
    // color is kept.
    if (skinResources != null && !usingDefault) {
      // 获取颜色Id的name(通过本地资源id，获取到name)
      String resName = context.getResources().getResourceEntryName(resId);
      // 根据转换后的name获取皮肤包下对应的color
      int skinId = skinResources.getIdentifier(resName, "color", skinPackage);
      try {
        color = skinResources.getColor(skinId);
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return color;
  }

  public Drawable getDrawable(int resId){
    // 默认变量值
    Drawable drawable = context.getResources().getDrawable(resId);
    // Same name-based lookup as getColor; a drawable missing from the skin leaves the local
    // drawable in place.
    if (skinResources != null && !usingDefault) {
      // 获取背景Id的name(通过本地资源id，获取到name)
      String resName = context.getResources().getResourceEntryName(resId);
      // 根据转换后的name获取皮肤包下对应的drawable
      int skinId = skinResources.getIdentifier(resName, "drawable",
          skinPackage);
      try {
        // API 22 及以上使用带主题参数的 getDrawable
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
          drawable = skinResources.getDrawable(skinId);
        } else {
          drawable = skinResources.getDrawable(skinId,null);
        }
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return drawable;
  }

  /**
   * 创建ColorStateList将本地资源id与skinId相关联
   *
   * @return
   */
  public ColorStateList convertToColorStateList(int idColor) {
    // 是否从外部读取资源
    boolean isExternalResource = false;
    ColorStateList colors = null;
    boolean exceptionOccurred = false;
    if (skinResources != null && !usingDefault) {
      isExternalResource = true;
    }
    // The entry name is read from local resources before any fallback, so idColor must be a valid
    // local id or this call throws.
    String resName = context.getResources().getResourceEntryName(idColor);
    if (isExternalResource) {
      int resId = skinResources.getIdentifier(resName, "color", skinPackage);

      // Id 0 means the skin has no color of that name, so the local ColorStateList is used
      // instead.
      if (resId == 0) {
        try {
          colors = context.getResources().getColorStateList(idColor);
        } catch (Resources.NotFoundException e) {
          e.printStackTrace();
          exceptionOccurred = true;
        }
      } else {
        try {
          colors = skinResources.getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
          e.printStackTrace();
          exceptionOccurred = true;
        }
      }
    } else {
      try {
        colors = context.getResources().getColorStateList(idColor);
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
        exceptionOccurred = true;
      }
    }
    // 读取发生异常时用单一状态的颜色值新建ColorStateList
    if (exceptionOccurred) {
      // One state set paired with one color, so the fallback list always yields the plain local
      // color.
      int[][] states = new int[1][1];
      // 获取到颜色值
      int color = context.getResources().getColor(idColor);
      // 创建ColorStateList
      colors = new ColorStateList(states, new int[]{color});
    }
    return colors;
  }
}
