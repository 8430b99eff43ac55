/*
 * Shows the app's bundled asset photos as a grid of thumbnails and lets the user open a photo, set
 * it as wallpaper or share it. A tap goes through ThumbnailHolder to onItemClick, which starts the
 * detail activity with the tapped position. A long press builds a context menu whose group id
 * selects the action and whose item id carries the position. onContextItemSelected dispatches on
 * these ids, and the wallpaper action waits for the storage permission, keeping the position in
 * selectedPosition across the permission callback. setAsWallpaper then copies the asset into the
 * public Pictures folder and offers it to other apps, or writes it through WallpaperManager, in
 * which case wallpaperPending tells WallpaperReceiver to confirm the change.
 */
package com.mivorio.dev623845.app649302;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery212549 extends MivorioActivity
		implements PhotoClickListener
{
	/**
	 * Static so the static nested ThumbnailHolder can read it when deciding which context menu
	 * entries to add.
	 */
	private static boolean canShare = true;
	/**
	 * Evaluated once when the class loads, so a change in the DeviceCheck result takes effect only
	 * in a new process.
	 */
	private static boolean canSetWallpaper = !DeviceCheck.isRestricted();
	private static MivorioActivity.ContentHelper helper = new MivorioActivity.ContentHelper();
	/**
	 * -1 means not yet loaded; onCreate then fills it from AppConfig.
	 */
	int contentIndex = -1;
	private int lastPosition = -1;
	/**
	 * Set only around the direct WallpaperManager.setStream calls, so the receiver toasts only for
	 * wallpaper changes made that way and not for changes made through the chooser.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * BroadcastReceiver to listen for broadcast action WALLPAPER_CHANGED.
	 * Notifies the user once a wallpaper set by this activity has taken effect.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Clearing the flag after the first broadcast makes the toast appear at most once per
			// set.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private Uri copyAssetToPictures(int position, boolean asWallpaper) {
		File savedImage = null;
		String assetPath = getPhotoPath(position);
		
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String imageName = assetUri.getLastPathSegment();
				// The extension includes the dot, e.g. "sunset.png" gives ".png".
				String ext = imageName.substring(imageName.lastIndexOf("."));

				if (asWallpaper) {
					if (imageName != null && !"".equals(imageName)) {
						ext = imageName.substring(imageName.lastIndexOf("."));
						imageName = "wallpaper";
					} else {
						imageName = "wallpaper";
						ext = ".jpg";
					}
				} else if (imageName == null || "".equals(imageName)) {
					imageName = "image";
					ext = ".jpg";
				}
				
				File dstPath;
				// API 8 introduced getExternalStoragePublicDirectory; older builds assemble the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dstPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper");
				} else {
					dstPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpaper");
				}
				
				if (!dstPath.exists()) {
					dstPath.mkdirs();
				}
				String imageFileName = dstPath.getAbsolutePath();
				
				if (imageFileName != null) {
					imageFileName = uniqueFileUrl(imageFileName, imageName, ext);
				}
				
				Uri savedImageUri = null;
				if (imageFileName != null) {
					savedImageUri = Uri.parse(imageFileName);
					if (savedImageUri != null) {
						savedImage = new File(savedImageUri.getPath());
					}
				}
				
				if (savedImage != null) {
					try {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// APK; otherwise it throws and the catch below runs.
						copyFile(getResources().getAssets().openFd(assetPath), savedImage);
						// Asks the media scanner to index the new file. The scan is asynchronous,
						// which is why setAsWallpaper also inserts a MediaStore row when none is
						// found.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Drop the partial copy so the caller offers no broken file, and tell the user.
						savedImage.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return savedImageUri;
			}
		}

		return null;
	}
	
	private static String uniqueFileUrl(final String dstPath, final String name, final String ext) {
		String imageFileName = name + ext;
		File file = new File(dstPath, imageFileName);
		int cnt = 0;
		while (file.exists()) {
			cnt ++;
			imageFileName = name + cnt + ext;
			file = new File(dstPath, imageFileName);
		}
		
		return "file://" + dstPath + File.separator + imageFileName;
	}
	
	/**
	 * Streams the asset into dstFile through an 8 KB buffer and rethrows any IOException so the
	 * caller can remove the partial file.
	 */
	private static void copyFile(final AssetFileDescriptor imageDescriptor, final File dstFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
		   // add buffering
		   byte[] buffer = new byte[8 * 1024];
		   in = new BufferedInputStream(imageDescriptor.createInputStream());
		   out = new BufferedOutputStream(new FileOutputStream(dstFile));

		   int nRead = 0;
		   // read returns -1 at end of stream; only nRead bytes are written because the last chunk
		   // is usually shorter than the buffer.
		   while ((nRead = in.read(buffer)) != -1) {
			   out.write(buffer, 0, nRead);
		   }
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// make sure these always get closed
			try {
				// Input is closed before output; a failure while closing is rethrown like a copy
				// failure.
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps a grid position to an asset path under the gallery folder, or "" when the array entry
	 * is empty. It reads Gallery212549_photo_files with the same index the adapter uses for
	 * Gallery212549_photo_index_files. A position outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(final int position) {
		String photoPath = "";
		String[] imageFileNames = getResources().getStringArray(R.array.Gallery212549_photo_files);
		
		if (imageFileNames[position] != "") {
			photoPath = "Gallery212549/gallery_649302_623845_212549/" + imageFileNames[position];
		} 
		
		return photoPath;
	}
	
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			// The chooser route is taken on API 9+ or when WallpaperCompat reports chooser
			// support; otherwise the else branch writes the wallpaper directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsChooser()) {
				// Save the image and hand it to a chooser so the user picks the app that sets the wallpaper
				String photoPath = getPhotoPath(position);
				
				if (photoPath != "") {
					// asWallpaper is true here because of the canSetWallpaper guard above, so the
					// copy is named wallpaper, wallpaper1 and so on.
					Uri imageUri = copyAssetToPictures(position, canSetWallpaper);
					File imageFile = new File(imageUri.getPath());
					Uri contentUri = null;
					String filePath = imageFile.getAbsolutePath();
					Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed on both branches once the id has been read.
					if (c != null) {
						c.close();
					}

					if (contentUri != null) {
						// ACTION_ATTACH_DATA lets the user pick an app that uses the image, such
						// as a wallpaper setter. The grant flags give that app access to the
						// content Uri.
						Intent it = new Intent(Intent.ACTION_ATTACH_DATA);
						it.setDataAndType(contentUri, "image/*");
						it.putExtra("mimeType", "image/*");
						it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
						Intent chooserIt = Intent.createChooser(it, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chosen app run in its own task.
						chooserIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 						try {
				   			startActivity(chooserIt);
						} catch (ActivityNotFoundException anf) {
							if (WallpaperCompat.hasFallback()) {
								WallpaperCompat.runFallback(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											// Set before setStream so the WALLPAPER_CHANGED
											// broadcast finds it true.
											wallpaperPending = true;
											InputStream inWall = getResources().getAssets().open(photoPath);
											WallpaperManager wpm = WallpaperManager.getInstance(this);
											try {
												wpm.setStream(inWall);
											} finally {
												inWall.close();
											}
										} catch (IOException e) {
											// Reset on failure so an unrelated later wallpaper
											// change does not show the success toast.
											wallpaperPending = false;
											
											// If unable to set the wallpaper then display failure message
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
									
								} catch (NullPointerException npe) {
								}
							}
						}
					}
				}

				// Ends the method here so the direct-set branch below is not also run.
				return;

			} else {
				// Older devices: set the wallpaper directly from the bundled asset
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						// Same pending-flag protocol as in the fallback above: set before the
						// write, cleared if it fails.
						wallpaperPending = true;
						InputStream inWall = getResources().getAssets().open(photoPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(inWall);
						} finally {
							inWall.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						
						// If unable to set the wallpaper then display failure message
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int index) {
		try {
			// The detail activity is loaded by name; if the class cannot be found the tap does
			// nothing. CLEAR_TOP reuses an existing instance, and index_position carries the
			// tapped adapter position.
			Intent i = new Intent(this, Class.forName("com.mivorio.dev623845.app649302.Gallery212549_Content"));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", index);
			IntentLauncher.start(this, i);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected final boolean isBackEnabled() {
		return false;
	}
	
	@Override
	public final String[] getActivityClasses() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Gallery212549_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return helper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void initAds() {
		// Loads the banner into contentAdLayout after the base class sets up ads; onCreate also
		// loads it once.
		super.initAds();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register broadcast receiver to listen for wallpaper changed event
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; moving one without the other leaks the
		// receiver or fails to unregister it.
		this.registerReceiver(wallpaperReceiver, filter);
		
		// An index already set is kept; only the -1 sentinel triggers a load.
		if (contentIndex == -1) {
			contentIndex = AppConfig.getContentIndex(this);
		}

		initContent();
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Fit roughly three thumbnails across the shorter side of the screen
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Worked example: a 1080x1920 portrait screen gives itemSize min(360,640)=360 and
			// spanCount 3. A 1920x1080 landscape screen gives itemSize 360, 1920/360=5 rounded up
			// to 6, then itemSize 1920/6=320.
			spanCount = display.getWidth() / itemSize;
			// Rounds the column count up so cells shrink to fill the width instead of leaving a
			// gap.
			if (spanCount < ((double)display.getWidth() / itemSize)) {
				spanCount++;
			}
			// Recomputes the cell size so spanCount cells span the width, apart from the
			// integer-division remainder.
			itemSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// layoutMode is 1 in the shown code, so a grid with spanCount columns is used; 0 or
			// any other value gives a single-column list.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(Gallery212549.this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(Gallery212549.this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(Gallery212549.this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// The activity is both the context and the click listener, so taps come back to
			// onItemClick.
			adapter = new PhotoAdapter(Gallery212549.this, itemSize, Gallery212549.this);
			if (layoutMode == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(Gallery212549.this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clean up broadcast receiver
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 2 is the wallpaper request made from onContextItemSelected. selectedPosition
			// was stored before the request because the callback carries no position.
			case 2: // set wallpaper
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	/**
	 * Read by the rationale dialog's OK handler as the request code it passes on, so it must be
	 * set before the dialog is shown.
	 */
	int permissionRequestCode;
	private int selectedPosition;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Find the selected item to bring up the context menu
		int position = item.getItemId();
		// The item id is the adapter position set in ThumbnailHolder.onCreateContextMenu, and the
		// group id picks the action: 1 for wallpaper, 3 for share.
		if (position != -1) {
			// Which menu option was chosen?
			switch (item.getGroupId()) {
				case 1:	// Background
					if (canSetWallpaper) {
						permissionRequestCode = 2;
						// Remembered for onRequestPermissionsResult, which sets the wallpaper
						// after the user grants access.
						selectedPosition = position;
						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// Permission is not granted
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
										        // Requests with permissionRequestCode (2), so the
										        // result is routed to the wallpaper case.
										        ActivityCompat.requestPermissions(Gallery212549.this,
										                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										                permissionRequestCode);
											    break;

									        case DialogInterface.BUTTON_NEGATIVE:
									            //No button clicked - do nothing
									            break;
											}
									    }
									};
									
									new android.support.v7.app.AlertDialog.Builder(this)
											.setMessage(getString(R.string.file_save_permission_request))
											.setPositiveButton(android.R.string.ok, listener)
											.setNegativeButton(android.R.string.cancel, listener)
											.create().show();

									// Returns at once; the wallpaper is set later only if the
									// permission is granted.
									return true;
								} else {
									// No explanation needed, we can request the permission.
									ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
											2);
									// After this point, wait for callback in onRequestPermissionsResult(int, String[], int[]) overridden method
									return true;
								}
						} else {
							// Permission is already granted, set the wallpaper
							setAsWallpaper(position);
						}
					}
					break;

				case 2:
					break;
					
				case 3:	// Share
					if (canShare) {
						Intent share = null;
						// Find path to file before actually sharing it
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("image/jpeg");
						String photoPath = getPhotoPath(position);
						if (photoPath != "") {
							// The shared Uri points at the app's FileAssetProvider with the asset
							// path appended, so the receiving app reads the asset through the
							// provider. The MIME type is fixed to image/jpeg whatever the file's
							// extension.
							Uri contentUri = Uri.parse("content://com.mivorio.dev623845.app649302.provider.FileAssetProvider/" + photoPath);
							send.putExtra(Intent.EXTRA_STREAM, contentUri);
							share = Intent.createChooser(send, getString(R.string.share_using));
						}

						if (share != null) {
							startActivity(share);
							return true;
						}
					}
					
					break;
					
				default:
					return super.onContextItemSelected(item);
			}

			// Groups 1 to 3 count as handled even when nothing was started.
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	/**
	 * itemSize and spanCount are computed in onCreate from the display size before the adapter is
	 * built.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout and its spacing decoration in onCreate; 0 selects a list.
	 */
	private int layoutMode = 1;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * PhotoAdapter directs the management of the ThumbnailHolder objects for each
	 * item by keeping all of the data it needs within the ThumbnailHolder and
	 * its containing views.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
		/**
		 * Loaded once in the constructor; its length is the item count, and its entries are
		 * appended to the asset folder to form thumbnail paths.
		 */
		String[] fileNames;
		private ImageCache thumbnailLoader = null;
		private int imageSize;
		private PhotoClickListener clickListener;
		Resources resources;
		int photoIndexArrayId = R.array.Gallery212549_photo_index_files;
		private final LayoutInflater inflater;

		public PhotoAdapter(final Context context, final int imageSize,
				final PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			thumbnailLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoIndexArrayId);	

			this.imageSize = imageSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		/*
		 * Called by RecyclerView to display the data at the specified position.
		 */
		@Override
		public final void onBindViewHolder(final ThumbnailHolder data,
				final int position) {
			if (data != null) {
				if (data.iv != null) {
					// Same folder prefix as getPhotoPath, so position n names the same folder for
					// both the thumbnail and the full image.
					String filePath = "Gallery212549/gallery_649302_623845_212549/"
							+ fileNames[position];
					ThumbnailTask task = new ThumbnailTask(data.iv, filePath);
					// The tag records which path this view is waiting for; it is cleared when the
					// cache returns a drawable at once.
					data.iv.setTag(filePath);
					BitmapDrawable img = thumbnailLoader.getDrawable(filePath, task);
					if (img != null) {
						data.iv.setImageDrawable(img);
						data.iv.setTag(null);
					}
				}
			}
		}

		/*
		 * Creates a ThumbnailHolder for one grid entry.
		 */
		@Override
		public final ThumbnailHolder onCreateViewHolder(
				final ViewGroup viewGroup, final int viewType) {
			// attachToRoot is false because RecyclerView attaches the item view itself.
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(itemView,
					imageSize, clickListener);
		}

		/**
		 * ThumbnailHolder is a view where a photo thumbnail can be presented.
		 */
		public static final class ThumbnailHolder extends
				RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView iv = null;
			private PhotoClickListener clickListener;
			
			public ThumbnailHolder(View itemView, int imageSize,
					PhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu action is
				// allowed.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				iv = itemView.findViewById(R.id.thumbnail);
				if (iv != null) {
					// Each thumbnail is a square of the cell size computed in onCreate.
					iv.setLayoutParams(new LinearLayout.LayoutParams(
							imageSize, imageSize));
				}
			}
			
			@Override
			public final void onClick(final View view) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
					// changing; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				// Display menu options
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group id encodes the action and item id the position; onContextItemSelected
					// decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
