/*
 * Public mutable fields with no accessors, grouping a folder's name and paths with its image
 * files.
 */
package com.dalsaza.minsns.entity;

import java.util.List;

public class ImageDirectoryVo {
	public String name;// 文件夹名称
	public String path;// 文件夹路径
	public String filePath;// 第一个文件路径
	public List<ImageFileVo> files;// 文件列表
}
