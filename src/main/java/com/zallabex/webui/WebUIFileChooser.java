/*
 * Declares a file chooser together with three nested contracts: a Listener that receives ok,
 * cancel and delete outcomes and supplies template info, a WebUIFileSystem that resolves projects
 * and creates file objects, and WebUIFile describing one entry. The chooser is configured through
 * setFileSystem, file filters, title, action label and flags, then shown or hidden with
 * setVisible.
 */
package com.zallabex.webui;

import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlReportTemplate;

public interface WebUIFileChooser {

	public static interface Listener {

		void onOk(String project, String filePath);

		void onCancel();

		void onDelete(String filePath);

		String getTemplateInfo(String aTemplateFilePath);
	}

	public static interface WebUIFileSystem {

		public WebUIFile createFileObject(String filename);

		public WebUIFile createFileObject(WebUIFile parent, String filename);

		public WebUIFile getHomeDirectory();

		public String getHomeProject();

		public String[] getProjects();

		public boolean setProject(String project);

		public boolean isDirectoryNonEmpty(String project, String dirPath);
	}

	public static interface WebUIFile {
		public String getName();

		public String getPath();

		public String getTypeDescription();

		public WebUISkin.SkinImage getIconImage();

		public WebUIFile getParentFile();

		public boolean isRoot();

		public boolean isDirectory();

		public long lastModified();

		public long length();

		public boolean mkdir();

		public boolean renameTo(WebUIFile newname);

		/**
		 * The only WebUIFile method declared to throw, so listing a directory can fail with a
		 * dlException.
		 */
		public WebUIFile[] listFiles() throws dlException;
	}

	void setTitle(String title);

	void setActionLabel(String actionString);

	/**
	 * The home project and home directory given here can also be changed separately through
	 * setHomeProject and setHomedir.
	 */
	void setFileSystem(WebUIFileSystem filesystem, String homeProject, WebUIFile homedir);

	void addFileFilter(String[] extensions, String desc);

	void addProjectFileFilter(String[] extensions, String desc);

	void setFileFilter(int index);

	void setListener(Listener listener);

	void setVisible(boolean visible);

	boolean isVisible();

	void setHomedir(WebUIFile homedir);

	void setHomeProject(String homeProject);

	void setServer(String server);

	void refresh();

	void setReportTemplate(boolean flag);

	void setTemplateInfo(String info);

	void setReportInfo(dlReportTemplate template);

	void setSave(boolean flag);

}
