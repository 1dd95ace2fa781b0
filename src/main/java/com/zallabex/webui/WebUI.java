/*
 * Declares the top-level UI surface that application code drives. It sets the page title and root
 * content, adds and removes dialogs, moves focus, sets idle timeout, bookmark data and redirects,
 * holds per-project configuration, and creates components and layouts through its new* factory
 * methods. Callbacks flow the other way through the nested Listener registered with setListener,
 * which covers logging, bookmark loading, web-auth redirects, mobile mode and being kicked.
 */
package com.zallabex.webui;

import com.zallabex.diveline.dlWindow;
import com.zallabex.libutil.dienv;
import com.zallabex.webui.components.WebUIButton;
import com.zallabex.webui.components.WebUICanvas;
import com.zallabex.webui.components.WebUICheckbox;
import com.zallabex.webui.components.WebUIFlatTree;
import com.zallabex.webui.components.WebUIImage;
import com.zallabex.webui.components.WebUIImageButton;
import com.zallabex.webui.components.WebUIListBox;
import com.zallabex.webui.components.WebUIPulldown;
import com.zallabex.webui.components.WebUITabStrip;
import com.zallabex.webui.components.WebUITable;
import com.zallabex.webui.components.WebUIText;
import com.zallabex.webui.components.WebUITextArea;
import com.zallabex.webui.components.WebUITextField;
import com.zallabex.webui.components.WebUITree;
import com.zallabex.webui.containers.WebUIFlowLayout;
import com.zallabex.webui.containers.WebUIGridLayout;
import com.zallabex.webui.containers.WebUIGroupBox;
import com.zallabex.webui.containers.WebUIHorizontalSplitter;
import com.zallabex.webui.containers.WebUIPicklistLayout;
import com.zallabex.webui.containers.WebUIPlainLayout;
import com.zallabex.webui.containers.WebUISideBarContainer;
import com.zallabex.webui.containers.WebUIVerticalLayout;
import com.zallabex.webui.containers.WebUIWindowBox;
import com.zallabex.webui.dialogs.WebUIGenericDialog;
import com.zallabex.webui.dialogs.WebUILogonDialog;
import com.zallabex.webui.exception.WebUIException;
import com.zallabex.webui.impl.WebUIContextBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.impl.html.server.HtmlUIResponse;
import com.zallabex.webui.util.WebUIMessages;

import java.awt.Image;
import java.util.Map;

public interface WebUI {

	/**
	 * Two callbacks, log and setMobile, share their names with WebUI methods, but nothing in these
	 * declarations ties the pairs together.
	 */
	public static interface Listener {

		void log(WebUIException exception);

		void loadBookmark(String bookmark);

		void doWebAuthRedirect();

		/**
		 * The only Listener method that returns a value, and the only one given the raw request
		 * and response objects.
		 */
		boolean needWebAuthRedirect(HtmlUIRequest request, HtmlUIResponse response);

		void setMobile(boolean isMobile);

		void showKicked();
	}

	WebUIContextBase getContext();

	void setListener(Listener listener);

	WebUISkin getSkin();

	void setTitle(String title);

	void setContent(WebUIComponent content);

	void addDialog(WebUIDialog dialog);

	void removeDialog(WebUIDialog dialog);

	void removeAllDialogs();

	void setFocus(WebUIComponent comp);

	void close(boolean released);

	void log(WebUIException e);

	/**
	 * Images are looked up by a WebUISkin.SkinImage key, the same type that WebUIFile.getIconImage
	 * returns in the file chooser.
	 */
	Image getImage(WebUISkin.SkinImage skinImage);

	void setIdleTimeout(int minutes);

	void setFillHeight(boolean flag);

	void setBookmarkData(String data);

	// config

	String getCurrentProject();

	void setCurrentProject(String project);

	/**
	 * Directories are kept per project, but clearCurrentDir takes no project argument.
	 */
	String getCurrentDir(String project);

	void setCurrentDir(String project, String dir);

	void clearCurrentDir();

	void openURL(String url);

	// mobile

	void setMobile(boolean flag);

	boolean getMobile();

	// misc

	void setMultiselect(boolean flag);

	boolean getMultiselect();

	void setWasLoggedOn();

	void closeWindow();

	void redirectToUrl(String aURL);

	/**
	 * Each parameter name maps to an array, so one name can carry several values, as in a query
	 * string.
	 */
	void redirectToUrlWithParams(String aURL, Map<String, String[]> mParams);

	void setWebAuthLogoffUrl(String webAuthLogoffUrl);

	// creation

	public WebUIGridLayout newGridLayout();

	public WebUIPicklistLayout newPicklistLayout();

	public WebUIVerticalLayout newVerticalLayout();

	/**
	 * The wrap flag is fixed at creation; the other layout factories take no arguments.
	 */
	public WebUIFlowLayout newFlowLayout(boolean wrap);

	public WebUIPlainLayout newPlainLayout();

	public WebUIGroupBox newGroupBox();

	public WebUIText newText();

	public WebUIButton newButton();

	public WebUITextField newTextField();

	public WebUITextArea newTextArea();

	public WebUIListBox newListBox();

	public WebUIPulldown newPulldown();

	public WebUIRadioGroup newRadioGroup();

	public WebUIImage newImage();

	public WebUIGenericDialog newGenericDialog();

	public WebUIImageButton newImageButton();

	/**
	 * Unlike most factories here, this one needs a WebUIMessages and a dienv passed in.
	 */
	public WebUIFileChooser newFileChooser(WebUIMessages messages, dienv env);

	public WebUIWindowBox newWindowBox();

	public WebUIHorizontalSplitter newHorizontalSplitter();

	public WebUITree newTree();

	public WebUITable newTable();

	public WebUITabStrip newTabStrip();

	public WebUISideBarContainer newSideBarContainer();

	/**
	 * The canvas is bound at creation to the dlWindow passed in.
	 */
	public WebUICanvas newCanvas(dlWindow window);

	/**
	 * Named get rather than new, unlike the factory methods around it.
	 */
	public WebUILogonDialog getLogonDialog();

	public WebUIFlatTree newFlatTree();

	public WebUICheckbox newCheckbox();

	public WebUIWait newWait();

}
