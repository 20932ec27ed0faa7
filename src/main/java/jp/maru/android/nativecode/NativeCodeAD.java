/*
 * Keeps one process-wide manager that places several ad surfaces over a host Activity. These are a
 * centred FrameLayout scaled from a design resolution, the view of an AD object, two Bead objects,
 * and two icon-cell layouts, each fed by its own IconLoader. Callers set the static _activity,
 * then call initAll or the separate init methods, which post their work to the UI thread; later
 * calls show, hide, pause or resume those surfaces. Settings come from manifest meta-data, using
 * the debug keys when _debug is nonzero. The static astStatus and _touchedIconCellTitle fields
 * pass state between methods: one lets pauseAst and resumeAst restore the last icon mode, the
 * other links a cell touch to the URL opener.
 */
package jp.maru.android.nativecode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import java.net.URISyntaxException;

import jp.beyond.bead.Bead;
import jp.maru.android.adynamic.AD;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

public class NativeCodeAD{

	/**
	 * Host activity that every static method reads; set it before initAll, because the init and
	 * display methods silently do nothing while it is null and getViewContainer requires it.
	 */
	public static Activity _activity;

	/**
	 * Design width in pixels; initAll replaces both design sizes only when it gets two positive
	 * values, and getViewContainer swaps width and height in landscape.
	 */
	private static int _designResolutionSizeWidth = 640;

	private static int _designResolutionSizeHeight = 1024;
	
	private AD _ad;

	private static final int TAG_ADYCONTAINER = 1;

	/**
	 * Outermost view holding the AD content: either the inflated ady_layout container or the view
	 * from getADView itself.
	 */
	private FrameLayout _adView;
	
	/**
	 * Margins are only stored and returned here; both accessor pairs below read and write these
	 * same two fields.
	 */
	private int _marginW = 0;
	
	private int _marginH = 0;
	
	/**
	 * Shown by displayBead; only this one is ended by releaseSharedManager, while _optBead is
	 * shown from the URL opener.
	 */
	private Bead _bead = null;

	private Bead _optBead = null;
	
	private IconLoader<Integer> _iconLoader;

	private IconLoader<Integer> _iconLoaderForResult;

	private ViewGroup _iconLayout;

	private ViewGroup _iconLayoutForResult;

	public static final int TYPE_TITLE = 1;

	public static final int TYPE_RESULT = 2;
	
	/**
	 * Written by the icon-cell touch listener on ACTION_UP and read then cleared by
	 * URLOpenerNativeCodeAD.openURL; it is static so both can see the same value.
	 */
	private static String _touchedIconCellTitle = null;

	/**
	 * Created lazily by sharedManager; after releaseSharedManager the next call builds a fresh
	 * instance with every field null.
	 */
	private static NativeCodeAD _instance = null;

	/**
	 * Built once, sized from the orientation at that moment, and not reset by
	 * releaseSharedManager, so views added later go into the same container.
	 */
	private static FrameLayout _viewContainer = null;

	/**
	 * Chooses the *_debug meta-data keys in the init methods and turns notificationConversionAst
	 * into a no-op.
	 */
	private static int _debug = 0;//0:RELEASE 1:DEBUG

	/**
	 * Set on the UI thread by displayAst, displayAstForResult and nonDisplayAst, and read by
	 * pauseAst and resumeAst.
	 */
	private static int astStatus = 0;//0:非表示 TYPE_TITLE:表示(タイトル用) TYPE_RESULT:表示(リザルト用)
	
	private NativeCodeAD(){
		
	}
	
	public void setMarginW(int marginW) {
		this._marginW = marginW;
	}
	
	public int getMarginW() {
		return _marginW;
	}
	
	public void setMarginH(int marginH) {
		this._marginH = marginH;
	}
	
	public int getMarginH() {
		return _marginH;
	}
	
	/**
	 * Returns the same instance until releaseSharedManager clears it, so the getters and setters
	 * always act on one shared object.
	 */
	public static NativeCodeAD sharedManager(){
		
		if(_instance == null){
			_instance = new NativeCodeAD();
		}
		
		return _instance;
	}

	/**
	 * Stops the AD object, both icon loaders and _bead, then drops the instance; the views already
	 * added to the container stay attached.
	 */
	public static void releaseSharedManager() {
		if (_instance != null) {
			if (_instance.getAD() != null) {
				_instance.getAD().onInactivate();
				_instance.getAD().destroy();
			}

			if (_instance.getIconLoader() != null) {
				_instance.getIconLoader().stopLoading();
				_instance.setIconLoader(null);
			}

			if (_instance.getIconLoaderForResult() != null) {
				_instance.getIconLoaderForResult().stopLoading();
				_instance.setIconLoaderForResult(null);
			}
			
			if (_instance.getBead() != null) {
				_instance.getBead().endAd();
			}
		}

		_instance = null;
	}
	
	public int get_marginW() {
		return _marginW;
	}

	public void set_marginW(int _marginW) {
		this._marginW = _marginW;
	}

	public int get_marginH() {
		return _marginH;
	}

	public void set_marginH(int _marginH) {
		this._marginH = _marginH;
	}

	
	/**
	 * Scales the design size to fit the screen while keeping its aspect ratio, clamps each side to
	 * the display, and centres the result.
	 */
	static FrameLayout getViewContainer() {
		if (_viewContainer == null) {
			_viewContainer = new FrameLayout(_activity.getApplicationContext());
			
			float displayW = _activity.getResources().getDisplayMetrics().widthPixels;
			float displayH = _activity.getResources().getDisplayMetrics().heightPixels;
			
			int width = _designResolutionSizeWidth;
			int height = _designResolutionSizeHeight;
			
			if (_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width = _designResolutionSizeHeight;
				height = _designResolutionSizeWidth;
			}
			
			float dx;
			float dy;
			float setW;
			float setH;
			
			// Example: design 640x1024 on a 1080x1920 portrait display gives dx 1.6875 and dy
			// 1.875; setW = 1080 - (int)(1080 - 1200) = 1200, clamped to 1080; setH = 1920 -
			// (int)(1920 - 1728) = 1728; so the container is 1080x1728.
			dx = displayW / width;
			dy = displayH / height;
			setW = (int)displayW - (int)(displayW - width * dy);
			if(setW > displayW){
				setW = displayW;
			}
			setH = (int)displayH - (int)(displayH - height * dx);
			if(setH > displayH){
				setH = displayH;
			}
			
			FrameLayout.LayoutParams framelayout_params = new FrameLayout.LayoutParams(
					(int)setW,
					(int)setH);
			framelayout_params.gravity = Gravity.CENTER;
			_viewContainer.setLayoutParams(framelayout_params);
		
		}
		return _viewContainer;
	}
	
    
    public void setAD(AD ad) {
    	_ad = ad;
    }
    
    public AD getAD() {
    	return _ad;
    }
    
    public void setADView(FrameLayout adView) {
    	_adView = adView;
    }
    
    public FrameLayout getADView() {
    	return _adView;
    }
    
    /**
     * _debug is stored before the init methods post their runnables, since those read it later on
     * the UI thread. The runnables run in posting order, so the container is attached before the
     * AD view and icon layouts are added to it.
     */
    public static void initAll(int winSizeWidth, int winSizeHeight, int debug) {
    	_debug = debug;
    	
    	if(winSizeWidth > 0 && winSizeHeight > 0){
			_designResolutionSizeWidth = winSizeWidth;
			_designResolutionSizeHeight = winSizeHeight;
		}
		initViewContainer();
		
		initADynamic();
		initBead();
		initAst();
    }
    
    /**
     * Attaches the shared container to the first child of the content view, so the content view
     * must already have a ViewGroup child.
     */
    public static void initViewContainer() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				
				public void run() {
						FrameLayout viewContainer = getViewContainer();
						ViewGroup contentView = _activity.findViewById(android.R.id.content);
						((ViewGroup)contentView.getChildAt(0)).addView(viewContainer);
				}
			});
		}
    }

    /**
     * Reads the provider URL from meta-data (the debug key when _debug is nonzero) and returns
     * without creating anything if the meta-data or the URL is missing.
     */
    public static void initADynamic() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				
				public void run() {
					
					Bundle bundle = getMetaData(_activity);
					
					if ( bundle == null ) {
						return;
					}
					
					String url;
					
					if(_debug == 0){
						url = bundle.getString("ady_url");
					}else{
						url = bundle.getString("ady_url_debug");
					}
					
					if (url == null) {
						return;
					}
					
					// The static URL is assigned before the AD instance is created on the next
					// lines.
					AD.ADPROVIDER_URL = url;
					
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					AD ad = new AD(_activity);
					instance.setAD(ad);
					FrameLayout adView = (FrameLayout)ad.getADView();
					FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					adView.setLayoutParams(adLayoutParams);
					
					Resources resources = _activity.getResources();
					// getIdentifier gives 0 when ady_layout is absent; then the banner view itself is
					// the container.
					int ridAdyContainer = resources.getIdentifier("ady_layout", "layout", _activity.getPackageName());
					
					// Inflating with the container as parent but without attaching gives the root
					// FrameLayout.LayoutParams from XML; the bare view got them at the line above.
					// Either way, the cast in updateAdynamicGravity holds.
					FrameLayout adyContainer = ridAdyContainer == 0 ? null : (FrameLayout)_activity.getLayoutInflater().inflate(ridAdyContainer, getViewContainer(), false);
					if (adyContainer == null) {
						adyContainer = adView;
					} else {
						adyContainer.addView(adView);
					}
					// The tag is boxed to Integer 1; the lookups use
					// Integer.valueOf(TAG_ADYCONTAINER), and findViewWithTag compares with equals,
					// so they match.
					adyContainer.setTag(TAG_ADYCONTAINER);
					
					getViewContainer().addView(adyContainer);
					instance.setADView(adyContainer);
					
				}
			});
		}
    }
    
    
    public static void displayADynamic(final boolean isDisplay) {
    	if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				
				public void run() {
					// This is null when initADynamic returned early, for example with no metadata
					// or URL, and then there is nothing to show or hide.
					ViewGroup adyContainer = getViewContainer().findViewWithTag(Integer.valueOf(TAG_ADYCONTAINER));
					if (adyContainer == null) {
						return;
					}
					// INVISIBLE keeps the container's space in the layout, unlike the GONE used
					// for the icon layouts.
					adyContainer.setVisibility(isDisplay ? View.VISIBLE : View.INVISIBLE);
				}
			});
		}
    }

    public static void updateAdynamicGravity(final String verticalGravity) {
    	if(_activity != null){
			_activity.runOnUiThread(new Runnable(){

				public void run() {

					// 親レイアウトを取得
					ViewGroup adyContainer = getViewContainer().findViewWithTag(Integer.valueOf(TAG_ADYCONTAINER));
					if (adyContainer == null) {
						return;
					}
					FrameLayout.LayoutParams adyContainerParams = (FrameLayout.LayoutParams)adyContainer.getLayoutParams();
					if (adyContainerParams == null) {
						return;
					}

					// The horizontal gravity is kept and ORed with the new vertical value: "top",
					// "bottom", or centred vertically for any other string. verticalGravity must
					// not be null.
					int horizontalGravity = Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & adyContainerParams.gravity;
					int newVerticalGravity = verticalGravity.equals("top") ? Gravity.TOP : verticalGravity.equals("bottom") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
					// Example: gravity CENTER_HORIZONTAL|BOTTOM with "top" becomes
					// CENTER_HORIZONTAL|TOP; with "middle" it becomes
					// CENTER_HORIZONTAL|CENTER_VERTICAL.
					adyContainerParams.gravity = horizontalGravity | newVerticalGravity;
					adyContainer.setLayoutParams(adyContainerParams);
				}
			});
		}
    }
	
	
	public void setBead(Bead bead) {
    	_bead = bead;
    }
    
	public Bead getBead() {
		return _bead;
    }

	public void setOptBead(Bead optBead) {
		_optBead = optBead;
	}
    
	public Bead getOptBead() {
		return _optBead;
    }
    
    	 /**
    	  * Creates two independent Bead objects from the same activity, replacing any held before.
    	  */
    	 public static void initBead() {
    		 if(_activity != null){
    			 _activity.runOnUiThread(new Runnable() {

    					public void run() {
    						NativeCodeAD instance = NativeCodeAD.sharedManager();
    						instance.setOptBead(new Bead(_activity));
    						instance.setBead(new Bead(_activity));
    					}
    			 });
    		 }
	}
 

	/**
	 * Shows _bead when present. When it is absent, for example before initBead runs or after a
	 * release, it releases the manager and ends the current process instead.
	 */
	public static void displayBead() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					if (instance != null && instance.getBead() != null) {
						instance.getBead().showAd(_activity);
					} else {
						if (instance != null) {
							NativeCodeAD.releaseSharedManager();
						}

						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
		}
	}
	
	/**
	 * Runs on the caller's thread. It sends an ordered broadcast only in release mode and only
	 * when the "ast-promotion" meta-data exists, carrying that value, the package name and the
	 * current time.
	 */
	public static void notificationConversionAst() {
		if(_activity == null) {
			return;
		}
		
		if (_debug != 0) {
			return;
		}
		
		String pid = null;
		Bundle bundle = getMetaData(_activity);
		if (bundle != null) {
			pid = bundle.getString("ast-promotion");
		}
		
		if (pid == null) {
			return;
		}
		
		final String ACTION_CV = "jp.maru.mrd.ACTION_CV";
		Intent conversionIntent = new Intent(ACTION_CV);
		conversionIntent.putExtra("ast-promotion", pid);
		conversionIntent.putExtra("src-package", _activity.getPackageName());
		conversionIntent.putExtra("timestamp", System.currentTimeMillis());
		_activity.sendOrderedBroadcast(conversionIntent, null);
	}

	public void setIconLoader(IconLoader<Integer> iconLoader) {
		_iconLoader = iconLoader;
	}

	public IconLoader<Integer> getIconLoader() {
		return _iconLoader;
	}

	public void setIconLoaderForResult(IconLoader<Integer> iconLoaderForResult) {
		_iconLoaderForResult = iconLoaderForResult;
	}

	public IconLoader<Integer> getIconLoaderForResult() {
		return _iconLoaderForResult;
	}

	public void setIconLayout(ViewGroup iconLayout) {
		_iconLayout = iconLayout;
	}

	public ViewGroup getIconLayout() {
		return _iconLayout;
	}

	public void setIconLayoutForResult(ViewGroup iconLayoutForResult) {
		_iconLayoutForResult = iconLayoutForResult;
	}

	public ViewGroup getIconLayoutForResult() {
		return _iconLayoutForResult;
	}

	/**
	 * Sets up the title and result icon sections the same way: loader with refresh interval 15,
	 * URL opener, orientation-specific layout, then cell styling. Each loader is stored before its
	 * layout is looked up, so it exists even when no layout is found.
	 */
	public static void initAst() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {

				public void run() {
					
					Bundle bundle = getMetaData(_activity);
					if (bundle == null) {
						return;
					}

					NativeCodeAD instance = NativeCodeAD.sharedManager();
					FrameLayout myViewContainer = getViewContainer();

					Resources resources = _activity.getResources();
					Configuration config = resources.getConfiguration();

					// asta_id_titleの処理
					{

						// resim ID を取得
						String astTitleId;
						if (_debug == 0) {
							astTitleId = bundle.getString("asta_id_title");
						} else {
							astTitleId = bundle.getString("asta_id_title_debug");
						}

						if (astTitleId != null) {

							// ICON LOADER を作成
							IconLoader<Integer> iconLoader = new IconLoader<Integer>(astTitleId, _activity.getApplicationContext());
							iconLoader.setRefreshInterval(15);

							// URLOpener を設定
							URLOpenerNativeCodeAD urlOpener = new URLOpenerNativeCodeAD();
							iconLoader.setURLOpener(urlOpener);
							instance.setIconLoader(iconLoader);

							// Orientation is read only once here; the landscape id replaces the
							// portrait id, and a later rotation does not re-inflate.
							int ridIconCellContainer = resources.getIdentifier("ast_layout_top_port", "layout", _activity.getPackageName());
							if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
								ridIconCellContainer = resources.getIdentifier("ast_layout_top_land", "layout", _activity.getPackageName());
							}

							// The title and result sections skip inflation when their layout id is 0.
							if (ridIconCellContainer != 0) {
								ViewGroup adContainer = (ViewGroup)_activity.getLayoutInflater().inflate(ridIconCellContainer, myViewContainer, false);
								// Hidden until displayAst or displayAstForResult makes it visible.
								adContainer.setVisibility(View.GONE);

								myViewContainer.addView(adContainer);
								instance.setIconLayout(adContainer);

								// レイアウト設定値の処理
								int ridTitleFontColor = resources.getIdentifier("iconCell_top_titleFontColor", "color", _activity.getPackageName());
								int ridIsShadowEnable = resources.getIdentifier("iconCell_top_isShadowEnable", "bool", _activity.getPackageName());
								int ridShadowColor = resources.getIdentifier("iconCell_top_shadowFontColor", "color", _activity.getPackageName());

								// Any of these ids may be 0 when the resource is absent;
								// initIconCellLayout then catches NotFoundException and keeps its
								// default.
								NativeCodeAD.sharedManager().initIconCellLayout(adContainer, iconLoader, ridTitleFontColor, ridIsShadowEnable, ridShadowColor);
							}
						}
					}
					
					// asta_id_resultの処理
					{
						String astResultId;
						if (_debug == 0) {
							astResultId = bundle.getString("asta_id_result");
						} else {
							astResultId = bundle.getString("asta_id_result_debug");
						}
						
						if (astResultId != null) {
							
							// ICON LOADER を作成
							IconLoader<Integer> iconLoader = new IconLoader<Integer>(astResultId, _activity.getApplicationContext());
							iconLoader.setRefreshInterval(15);
							
							// URLOpener を設定
							URLOpenerNativeCodeAD urlOpener = new URLOpenerNativeCodeAD();
							iconLoader.setURLOpener(urlOpener);
							instance.setIconLoaderForResult(iconLoader);
							
							// iconCell のレイアウトを初期化
							int ridIconCellContainer = resources.getIdentifier("ast_layout_result_port", "layout", _activity.getPackageName());
							if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
								ridIconCellContainer = resources.getIdentifier("ast_layout_result_land", "layout", _activity.getPackageName());
							}
							
							// This section is the last one, so returning here skips only the
							// result layout.
							if (ridIconCellContainer == 0) {
								return;
							}
							ViewGroup adContainer = (ViewGroup)_activity.getLayoutInflater().inflate(ridIconCellContainer, myViewContainer, false);
							adContainer.setVisibility(View.GONE);
							
							myViewContainer.addView(adContainer);
							instance.setIconLayoutForResult(adContainer);


							int ridTitleFontColor = resources.getIdentifier("iconCell_result_titleFontColor", "color", _activity.getPackageName());
							int ridIsShadowEnable = resources.getIdentifier("iconCell_result_isShadowEnable", "bool", _activity.getPackageName());
							int ridShadowColor = resources.getIdentifier("iconCell_result_shadowFontColor", "color", _activity.getPackageName());

							NativeCodeAD.sharedManager().initIconCellLayout(adContainer, iconLoader, ridTitleFontColor, ridIsShadowEnable, ridShadowColor);
						}
					}
				}
			});
		}
	}

	/**
	 * Styles every numbered icon cell and registers it with the loader. The defaults are a white
	 * title, shadow on, black shadow and size 11, and each is replaced only if its resource lookup
	 * succeeds.
	 */
	private void initIconCellLayout(ViewGroup adContainer, IconLoader<Integer> iconLoader, int ridTitleFontColor, int ridIsShadowEnable, int ridShadowColor) {
		Context context = adContainer.getContext();
		Resources resources = context.getResources();
		
		// レイアウト設定値の処理
		int titleFontColor = Color.WHITE;
		boolean isShadowEnable = true;
		int shadowColor = Color.BLACK;
		float iconFontSize = 11;
		
		// フォントカラーの取得
		try {
			titleFontColor = resources.getColor(ridTitleFontColor);
		} catch (NotFoundException e) {
			// 取得失敗時には、初期色のまま
		}
		
		// 影有効の取得
		try {
			isShadowEnable = resources.getBoolean(ridIsShadowEnable);
		} catch (NotFoundException e) {
			// 取得失敗時には、初期値のまま
		}
		
		// 影色の取得
		try {
			shadowColor = resources.getColor(ridShadowColor);
		} catch (NotFoundException e) {
			// 取得失敗時には、初期色のまま
		}
		
		// フォントサイズの取得
		try {
			int ridIconFontSize = resources.getIdentifier("IconFontsize", "dimen", _activity.getPackageName());
			// getDimension returns the value converted to pixels, and that value is what
			// setTitleTextSize receives.
			iconFontSize = resources.getDimension(ridIconFontSize);
		} catch (NotFoundException e) {
			// 取得失敗時には、初期値のまま
		}
		
		
		
		// Scans ids icon_ad0, icon_ad1 and so on, stopping at the first name with no id, so the
		// numbering must be contiguous from 0. Example: if icon_ad0 to icon_ad3 exist but icon_ad4
		// does not, four ids are checked.
		for(int idNo = 0;; idNo++) {
			// idNoから、リソースIDを算出
			int ridIconAd = resources.getIdentifier(String.format("icon_ad%d", idNo), "id", context.getPackageName());
			
			// idNoに対応するアイコンセルが見つからなかったので、終了
			if (ridIconAd == 0) {
				break;
			}
			
			// アイコンセルを探す
			View iconView = adContainer.findViewById(ridIconAd);
			// Ids found in the package but missing from this container, or bound to a non-IconCell
			// view, are skipped while the scan goes on.
			if (iconView instanceof IconCell) {

				// スタイル指定 & 表示のタイミング
				IconCell iconCell = (IconCell) iconView;

				// アイコンタッチ時の処理
				iconCell.setOnTouchListener(new View.OnTouchListener() {
					// The cast requires every IconCell here to be a MaruAppIconCell. Returning
					// false leaves the event unconsumed, so the cell's own touch handling still
					// runs.
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
							case MotionEvent.ACTION_UP:
								MaruAppIconCell iconCell = (MaruAppIconCell) v;
								IconContent iconContent = iconCell.getMyIconContent();
								
								if (iconContent != null) {
									_touchedIconCellTitle = new String(iconContent.getTitle());
								}
							default:
								break;
						}
						
						return false;
					}
				});
				
				// アイコンセルを登録
				iconCell.addToIconLoader(iconLoader);
				iconCell.setTitleTextSize(iconFontSize);
				iconCell.setTitleColor(titleFontColor);

				// With shadows disabled no shadow colour is set, so the cell keeps whatever it
				// had.
				if (isShadowEnable) {
					iconCell.setTitleShadowColor(shadowColor);
				}
			}
		}
	}
	
	/**
	 * Switches to title mode: shows the title layout, hides the result layout and starts only the
	 * title loader; the result loader is stopped by nonDisplayAst or pauseAst.
	 */
	public static void displayAst() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				
				public void run() {
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					
					// アイコンセルレイアウト（タイトルモード）を表示する
					if (instance.getIconLayout() != null) {
						instance.getIconLayout().setVisibility(View.VISIBLE);
					}
					
					// アイコンセルレイアウト（リザルトモード）を非表示にする
					if (instance.getIconLayoutForResult() != null) {
						instance.getIconLayoutForResult().setVisibility(View.GONE);
					}
					
					if (instance.getIconLoader() != null) {
						instance.getIconLoader().startLoading();
					}
					
					astStatus = TYPE_TITLE;
				}
			});
		}
    }
	/**
	 * Mirror of displayAst for result mode; it starts only the result loader.
	 */
	public static void displayAstForResult() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				
				public void run() {
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					
					// アイコンセルレイアウト（タイトルモード）を非表示にする
					if (instance.getIconLayout() != null) {
						instance.getIconLayout().setVisibility(View.GONE);
					}
					
					// アイコンセルレイアウト（リザルトモード）を表示する
					if (instance.getIconLayoutForResult() != null) {
						instance.getIconLayoutForResult().setVisibility(View.VISIBLE);
					}
					if (instance.getIconLoaderForResult() != null) {
						instance.getIconLoaderForResult().startLoading();
					}
					
					astStatus = TYPE_RESULT;
				}
			});
		}
    }

	/**
	 * Clears the status, stops both loaders and hides both layouts, so resumeAst will then do
	 * nothing.
	 */
	public static void nonDisplayAst() {
		if(_activity != null){
			_activity.runOnUiThread(new Runnable() {
				
				public void run() {
					astStatus = 0;
					
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					if (instance.getIconLoader() != null) {
						instance.getIconLoader().stopLoading();
					}
					if (instance.getIconLoaderForResult() != null) {
						instance.getIconLoaderForResult().stopLoading();
					}
					
					
					if (instance.getIconLayout() != null) {
						instance.getIconLayout().setVisibility(View.GONE);
					}
					if (instance.getIconLayoutForResult() != null) {
						instance.getIconLayoutForResult().setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Runs on the caller's thread and stops only the mode recorded in astStatus, leaving the
	 * status unchanged so resumeAst can show that mode again; with status 0 nothing happens.
	 */
	public static void pauseAst() {
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		if (astStatus == TYPE_TITLE) {
			if (instance.getIconLoader() != null) {
				instance.getIconLoader().stopLoading();
			}
			
			if (instance.getIconLayout() != null) {
				instance.getIconLayout().setVisibility(View.GONE);
			}
		} else if (astStatus == TYPE_RESULT) {
			
			if (instance.getIconLoaderForResult() != null) {
				instance.getIconLoaderForResult().stopLoading();
			}
			
			if (instance.getIconLayoutForResult() != null) {
				instance.getIconLayoutForResult().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reposts the display call for the recorded mode; status 0 does nothing.
	 */
	public static void resumeAst() {
		if (astStatus == TYPE_TITLE) {
			displayAst();
		} else if (astStatus == TYPE_RESULT) {
			displayAstForResult();
		}
	}

	
	/**
	 * Falls back to application-level meta-data only when the activity has no meta-data at all,
	 * not key by key. If the activity declares any meta-data, application-level keys are never
	 * read.
	 */
	static Bundle getMetaData(Activity myActivity) {
		Bundle result = getMetaDataFromActivityInfo(myActivity);

		if (result == null) {
			result = getMetaDataFromPackageInfo(myActivity);
		}

		return result;
	}
	
	private static Bundle getMetaDataFromActivityInfo(Activity myActivity) {
		Bundle bundle = null;
		try {
			// Any exception, including a missing component, results in null.
			ActivityInfo aInfo = myActivity.getPackageManager().getActivityInfo(myActivity.getComponentName(), PackageManager.GET_META_DATA);
			bundle = aInfo.metaData;
		} catch (Exception e){
			bundle = null;
		}

		return bundle;
	}
	
	private static Bundle getMetaDataFromPackageInfo(Activity myActivity) {
		Bundle bundle = null;
		try {
			PackageInfo pInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), PackageManager.GET_META_DATA);
			bundle = pInfo.applicationInfo.metaData;
		} catch(Exception e) {
			bundle = null;
		}

		return bundle;
	}

	/**
	 * Decides what a tapped icon does, using the title recorded by the touch listener just before.
	 */
	protected static class URLOpenerNativeCodeAD implements IconLoader.URLOpener {

		public void openURL(String urlString) {
			// The first fixed title opens the imported wall activity, the second shows _optBead,
			// and any other title, or null, opens the given URL.
			if ("おすすめアプリ".equals(_touchedIconCellTitle)) {
				Intent intent = new Intent(NativeCodeAD._activity, AMoAdSdkWallActivity.class);
				NativeCodeAD._activity.startActivity(intent);
			} else if ("イチオシアプリ".equals(_touchedIconCellTitle)) {
				NativeCodeAD.sharedManager().getOptBead().showAd(_activity);
			} else {
				try {
					// Adding CATEGORY_BROWSABLE and clearing component and selector keeps a parsed
					// intent: URI from naming a target class, so only browsable handlers can
					// match. setFlags replaces any flags from the URI with NEW_TASK alone, and an
					// unparseable string is ignored.
					Intent intent = Intent.parseUri(urlString, 0);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NativeCodeAD._activity.startActivity(intent);
				} catch(URISyntaxException e){
					/* nop */
				}
			}
			
			// Cleared after every call, so a later open without a fresh touch takes the URL path.
			_touchedIconCellTitle = null;
		}
		
	}

}
