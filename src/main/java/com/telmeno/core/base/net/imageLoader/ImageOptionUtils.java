/*
 * Configures the global Universal Image Loader singleton. It uses an unlimited disk cache under a
 * fixed path, naming cache files from a hash of the URI plus a suffix. A custom downloader returns
 * null instead of throwing when a local file cannot be opened. After init, FileUtil.hideMedia is
 * applied to the cache folder. A shared set of display options caches images both in memory and on
 * disk.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StringDecoder;

public class ImageOptionUtils {

	/**
	 * Built once; every caller of getDefaultOption receives the same instance.
	 */
	private static final DisplayImageOptions DEFAULT_OPTION =
			new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions getDefaultOption() {
		return DEFAULT_OPTION;
	}

	/**
	 * Should run before any image is loaded through ImageLoader.getInstance(), since it supplies
	 * the configuration used by that singleton.
	 */
	public static void initImageLoaderConfig(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(new File(BaseConstants.Path.IMAGE_CACHE_PATH), null, new HashCodeFileNameGenerator() {
					@Override
					public String generate(String imageUri) {
						// Names the cache file with the HashCodeFileNameGenerator hash, a decoded
						// separator and the URI's last path segment, but only when FileUtil
						// returns an extension that differs from the whole segment. Otherwise the
						// name is the hash plus a fixed suffix. A null or empty URI always maps to
						// one fixed name.
						if (imageUri != null && !TextUtils.isEmpty(imageUri)) {
							Uri uri = Uri.parse(imageUri);
							String name = uri.getLastPathSegment();
							String ext = null;
							if (name != null) {
								ext = FileUtil.getExtensionName(name);
								if (ext != null && !ext.equals(name))
									return super.generate(imageUri) + StringDecoder.decode("") + name;
							}
							return super.generate(imageUri) + StringDecoder.decode("");
						} else {
							return StringDecoder.decode("");
						}
					}
				}))
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
						// An IOException from opening a local file is swallowed, and null is
						// returned in place of a stream.
						try {
							return super.getStreamFromFile(imageUri, extra);
						} catch (IOException e) {
							return null;
						}

					}
				})
				.build();
		ImageLoader.getInstance().init(config);
		FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
	}

}
