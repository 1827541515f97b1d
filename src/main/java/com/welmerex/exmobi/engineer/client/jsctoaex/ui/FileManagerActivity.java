/*
 * Lets the user browse the device's folders and pick one file, returning its absolute path to the
 * calling activity under the "filename" extra. onCreate chooses a browsing root: the external
 * storage directory when it is readable, otherwise the parent of GlobalUserInfo.fileRootPath_.
 * browseTo then moves currentDirectory, rebuilds the list through refreshList and writes the path
 * into the edit box through showPath. Clicking a folder descends into it, while clicking a file
 * only shows its path; the pick button then resolves the path kept in the edit box tag and checks
 * it. mStepsBack and isPathExist decide whether the back key climbs a folder or closes the screen.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.IconTextListAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.IconText;
import com.welmerex.exmobi.engineer.client.jsctoaex.user.GlobalUserInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileManagerActivity extends ListActivity {
	private Button mButtonPick;

	private EditText mEditFilename;
	private LinearLayout mDirectoryInput;

	private IconTextListAdapter mAdapter = null;
	private List<IconText> mListDir = new ArrayList<IconText>();
	private List<IconText> mListFile = new ArrayList<IconText>();
	private List<IconText> mListSdCard = new ArrayList<IconText>();
	/**
	 * Combined list handed to the adapter, in the order storage folder, folders, files;
	 * onListItemClick indexes it by list position.
	 */
	private List<IconText> directoryEntries = new ArrayList<IconText>();

	/**
	 * Starts as an empty path, so the first browseTo to a real directory differs from it and
	 * rebuilds the list.
	 */
	private File currentDirectory = new File("");

	/**
	 * Absolute external storage path; showPath swaps it for the replaceStr label in the visible
	 * text, and refreshList uses it to spot the storage folder.
	 */
	private String mSdCardPath = "";
	private String replaceStr = "";

	/**
	 * Top of browsing: upOneLevel and upOneLevel2 stop here, and outside SD mode paths are shown
	 * and resolved relative to it.
	 */
	private File rootFile;

	private static final String BUNDLE_CURRENT_DIRECTORY = "current_directory";
	private static final String BUNDLE_CONTEXT_FILE = "context_file";
	private static final String BUNDLE_CONTEXT_TEXT = "context_text";
	private static final String BUNDLE_STEPS_BACK = "steps_back";
	private static final String BUNDLE_SHOW_DIRECTORY_INPUT = "show_directory_input";
	private File mContextFile = new File("");
	private String mContextText;
	private static final int MENU_BACK_FOLDER = 2;
	
	/**
	 * True while browsing external storage; showPath and pickFileOrDirectory then use absolute
	 * paths instead of rootFile-relative ones.
	 */
	private boolean isSdcard = false;
	/**
	 * Folder clicks not yet undone by the back key; while positive, back climbs one level instead
	 * of leaving.
	 */
	private int mStepsBack;
	/**
	 * Comes from the "showfile" extra; when false, refreshList lists folders only.
	 */
	private boolean showFile = false;
	/**
	 * True when the intent's start path existed, which lets the back key climb toward rootFile
	 * even with no clicks counted.
	 */
	private boolean isPathExist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Session.getInstance().addActivity(this);
		setContentView(R.layout.mail_filelist);

		// Label shown in place of the storage path prefix; it reads "SD card".
		replaceStr = "SD卡";
		getListView().setEmptyView(findViewById(R.id.empty));
		getListView().setCacheColorHint(0);

		getSdCardPath();
		if (!TextUtils.isEmpty(mSdCardPath)) {
			// The home and SD buttons are wired only when storage is readable; otherwise their row
			// is hidden and the root is the parent of fileRootPath_.
			if (new File(mSdCardPath).canRead()) {
				isSdcard = true;
				ImageButton homeButton = (ImageButton) findViewById((R.id.button_home_pick));
				homeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Each root switch resets the back counter, since the new root has no
						// click history.
						mStepsBack = 0;
						isSdcard = false;
						rootFile = new File(GlobalUserInfo.fileRootPath_);
						rootFile = rootFile.getParentFile();
						browseTo(rootFile);
					}
				});
				ImageButton sdcardButton = (ImageButton) findViewById((R.id.button_sdcard_pick));
				sdcardButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mStepsBack = 0;
						isSdcard = true;
						rootFile = new File(mSdCardPath);
						browseTo(rootFile);
					}
				});
				rootFile = new File(mSdCardPath);
			} else {
				isSdcard = false;
				((LinearLayout) findViewById(R.id.directory_buttons)).setVisibility(View.GONE);
				rootFile = new File(GlobalUserInfo.fileRootPath_);
				rootFile = rootFile.getParentFile();
			}
		} else {
			isSdcard = false;
			((LinearLayout) findViewById(R.id.directory_buttons)).setVisibility(View.GONE);
			rootFile = new File(GlobalUserInfo.fileRootPath_);
			rootFile = rootFile.getParentFile();
		}

		mEditFilename = (EditText) findViewById(R.id.directory_text);

		mButtonPick = (Button) findViewById((R.id.button_directory_pick));
		mButtonPick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pickFileOrDirectory();
			}
		});

		// Directory input is not used
		mDirectoryInput = null;

		// read the start path from the intent
		Intent intent = getIntent();
		// Optional start path and file-listing flag supplied by the caller.
		String filepath = intent.getStringExtra("filepath");
		showFile = intent.getBooleanExtra("showfile", false);
		File browseto = null;
		isPathExist = false;

		if (filepath != null && filepath.length() > 0) {
			browseto = new File(filepath);
			// A missing path falls back to the root; isPathExist records that a real start path
			// was given.
			if (browseto == null || !browseto.exists()) {
				browseto = rootFile;
			} else {
				isPathExist = true;
			}
		} else {
			browseto = rootFile;
		}

		File file = browseto;
		if (file != null) {
			// Browsing starts in the path's containing directory when that is a directory, but
			// showPath gets the original path, so a named file appears ready to pick.
			File dir = FileUtil.getPathWithoutFilename(file);
			if (dir.isDirectory()) {
				browseto = dir;
			}
			showPath(file);
		}

		// Initialize the step-counter
		mStepsBack = 0;

		// Saved state overrides the intent, so recreation keeps the current directory and the back
		// counter.
		if (savedInstanceState != null) {
			browseto = new File(savedInstanceState
					.getString(BUNDLE_CURRENT_DIRECTORY));
			mContextFile = new File(savedInstanceState
					.getString(BUNDLE_CONTEXT_FILE));
			mContextText = savedInstanceState.getString(BUNDLE_CONTEXT_TEXT);
			mStepsBack = savedInstanceState.getInt(BUNDLE_STEPS_BACK);
		}

		// The adapter must exist before browseTo, because refreshList pushes the entries into it.
		mAdapter = new IconTextListAdapter(this);
		setListAdapter(mAdapter);
		browseTo(browseto);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(BUNDLE_CURRENT_DIRECTORY, currentDirectory
				.getAbsolutePath());
		outState.putString(BUNDLE_CONTEXT_FILE, mContextFile.getAbsolutePath());
		outState.putString(BUNDLE_CONTEXT_TEXT, mContextText);

		boolean show = isDirectoryInputVisible();
		outState.putBoolean(BUNDLE_SHOW_DIRECTORY_INPUT, show);
		outState.putInt(BUNDLE_STEPS_BACK, mStepsBack);
	}

	private boolean isDirectoryInputVisible() {
		return mDirectoryInput != null
				&& mDirectoryInput.getVisibility() == View.VISIBLE;
	}

	private void getSdCardPath() {
		mSdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

	/**
	 * Rebuilds the list only for a directory different from the current one; for a file, or the
	 * same directory, it just updates the path box, which is how a file click selects it. After a
	 * rebuild the directory just left is highlighted, e.g. going up from /a/b to /a selects entry
	 * "b".
	 */
	private void browseTo(final File aDirectory) {
		if (aDirectory != null) {
			if (aDirectory.isDirectory()) {
				if (!aDirectory.equals(currentDirectory)) {
					File previousDirectory = currentDirectory;
					currentDirectory = aDirectory;
					refreshList();
					selectInList(previousDirectory);
				}
			}
			showPath(aDirectory);
		}
	}

	private void pickFileOrDirectory() {
		// The tag holds the unreplaced path from showPath: absolute in SD mode, else relative to
		// rootFile, e.g. "/docs/a.txt" under root /data/x resolves to /data/x/docs/a.txt.
		String editFileName = (String) mEditFilename.getTag();
		File file = null;
		if (isSdcard) {
			file = new File(editFileName);
		} else {
			file = new File(rootFile, editFileName);
		}
		String filename = file.getAbsolutePath();
		if (!file.exists()) {
			Toast.makeText(FileManagerActivity.this, "选择的文件不存在,请重新选择!",
					Toast.LENGTH_SHORT).show();
		} else if (file.length() > 10485760L) {
			Toast.makeText(FileManagerActivity.this, "上传附件大小不能超过10M，请重新选择",
					Toast.LENGTH_SHORT).show();
		} else if (file.isDirectory()) {
			Toast.makeText(FileManagerActivity.this, "当前选择的为目录,请选择文件!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The absolute path goes back with RESULT_OK and the screen closes.
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("filename", filename);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);    
			finish();
		}
	}

	private void showPath(final File file) {
		String absloutePath = transferToRelativePath(file);
		// The visible text swaps the storage prefix for the label, e.g. storage path plus "/docs"
		// shows as "SD卡/docs", while the tag keeps the real path; the cursor then moves to the
		// end.
		mEditFilename.setText(absloutePath.replace(mSdCardPath, replaceStr));
		mEditFilename.setTag(absloutePath);
		mEditFilename.setSelection(mEditFilename.getText().length());
	}
	
	/**
	 * Outside SD mode, strips the rootFile prefix so paths read relative to the root, and the root
	 * itself becomes "/"; in SD mode, or for paths not starting with the root, it returns the
	 * absolute path unchanged.
	 */
	private String transferToRelativePath(File file) {
		String path = file.getAbsolutePath();
		if (!isSdcard) {
			String rootpath = rootFile.getAbsolutePath();
			if (path.startsWith(rootpath)) {
				try {
					path = path.substring(rootpath.length());
				} catch (Exception e) {
					path = "/";
				}
				if (path.equals("")) {
					path = "/";
				}
			}
		}
		return path;
	}
	
	private void refreshList() {
		// listFiles returns null when the directory can't be listed; the lists are still cleared,
		// so the empty view shows.
		File[] files = currentDirectory.listFiles();
		directoryEntries.clear();
		mListDir.clear();
		mListFile.clear();
		mListSdCard.clear();

		if (files != null) {
			Drawable currentIcon = null;
			for (File currentFile : files) {
				if (currentFile.isDirectory()) {
					// The storage folder is kept apart so it is listed ahead of the sorted
					// folders.
					if (currentFile.getAbsolutePath().equals(mSdCardPath)) {
						currentIcon = getResources()
								.getDrawable(R.drawable.pushmail_folder_default_inputfileview);
						IconText it = new IconText(currentFile.getName(),
								currentIcon);
						it.SetmTextColor(Color.BLACK);
						mListSdCard.add(it);
					} else {

						currentIcon = getResources()
								.getDrawable(R.drawable.pushmail_folder_default_inputfileview);
						IconText it = new IconText(currentFile.getName(),
								currentIcon);
						it.SetmTextColor(Color.BLACK);
						mListDir.add(it);
					}
				} else {
					if (showFile) {
						// process file image icon
						String fileName = currentFile.getName();
						String extension = com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil
								.getExtension(fileName);
						// APK files show their launcher icon when getApkFileInfo can read it;
						// other files get an icon chosen by extension.
						if ("apk".equalsIgnoreCase(extension)) {
							com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils.AppInfoData info = com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils
									.getApkFileInfo(this,
											currentFile.getPath());
							if (info != null) {
								currentIcon = info.mLauncherIcon;
							} else {
								currentIcon = com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils
										.getDrawableByMimetype(this, extension);
							}
						} else {
							currentIcon = com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils
									.getDrawableByMimetype(this, extension);
						}
						IconText it = new IconText(currentFile.getName(),
								currentIcon);
						it.SetmTextColor(Color.BLACK);
						mListFile.add(it);
					}
				}
			}
		}
		// Sorting uses IconText's natural ordering; the storage list holds at most one entry,
		// since no two listed folders share an absolute path.
		Collections.sort(mListDir);
		Collections.sort(mListFile);
		addAllElements(directoryEntries, mListSdCard);
		addAllElements(directoryEntries, mListDir);
		addAllElements(directoryEntries, mListFile);
		mAdapter.setListItems(directoryEntries);
		mAdapter.notifyDataSetChanged();
	}

	private void addAllElements(final List<IconText> addTo, final List<IconText> addFrom) {
		int size = addFrom.size();
		for (int i = 0; i < size; i++) {
			addTo.add(addFrom.get(i));
		}
	}

	/**
	 * Selects the first entry whose text equals the file name; if none matches, the selection
	 * stays unchanged.
	 */
	private void selectInList(final File selectFile) {
		String filename = selectFile.getName();
		IconTextListAdapter la = (IconTextListAdapter) getListAdapter();
		int count = la.getCount();

		for (int i = 0; i < count; i++) {
			IconText it = (IconText) la.getItem(i);
			if (it.getText().equals(filename)) {
				getListView().setSelection(i);
				break;
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// A ".." entry goes up; any other entry is resolved against the current directory through
		// FileUtil.getFile.
		if (directoryEntries.get(position).getText().equals("..")) {
			upOneLevel();
		} else {
			String curdir = currentDirectory.getAbsolutePath();
			String file = directoryEntries.get(position).getText();
			File clickedFile = FileUtil.getFile(curdir, file);

			if (clickedFile != null) {
				if (clickedFile.isDirectory()) {
					// Only folder clicks count as steps, since a file click leaves the current
					// directory unchanged.
					mStepsBack += 1;
				}
				browseTo(clickedFile);
			}
		}
	}

	/**
	 * Decrements the counter even when already at the root, so repeated back presses still reach
	 * zero; navigation never climbs above rootFile.
	 */
	private void upOneLevel() {
		if (mStepsBack > 0) {
			mStepsBack -= 1;
		}
		if (!currentDirectory.getAbsolutePath().equals(
				rootFile.getAbsolutePath())) {
			browseTo(currentDirectory.getParentFile());
		}
	}

	/**
	 * Used when no clicks are counted: only for an existing start path it climbs toward rootFile
	 * and returns whether it moved.
	 */
	private boolean upOneLevel2() {
		boolean isLevel = false;
		if (isPathExist) {
			if (!currentDirectory.getAbsolutePath().equals(
					rootFile.getAbsolutePath())
					&& currentDirectory.getParentFile() != null) {
				isLevel = true;
				browseTo(currentDirectory.getParentFile());
			}
		}
		return isLevel;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first undoes counted clicks, then climbs from the start path, and only when neither
		// applies does it fall through and leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mStepsBack > 0){
				upOneLevel();
				return true;
			} else {
				if (upOneLevel2()) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(this);
	}
	
	@Override
	protected void onDestroy() {
		// Sets the shared ActivityUtil.isActive flag before the activity is torn down.
		ActivityUtil.isActive = true;
		super.onDestroy();
	}
}
