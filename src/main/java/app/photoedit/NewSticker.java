/*
 * Holds a sticker category's id, name, download path and download flag.
 */
package app.photoedit;

import strings.StringUtils;

/**
 * 新增贴图类别
 * 
 */
public final class NewSticker {
	// 贴图类别ID
	public int id;
	
	public String typeName;
	
	public String downloadPath;
	
	//是否已下载
	public int downloadFlag;

	@Override
	public String toString() {
		// Only id, typeName, downloadPath and downloadFlag come from the object. Every other key
		// in the text is fixed.
		return StringUtils.appendAndFinish(new StringBuilder("NewSticker [id=").append(id).append(", typeName=").append(typeName)
				.append(", name=null, HDPath=null, childTypeName=null, path=null, childTypeId=null, typeId=2147483647, createdTime=null, description=null, downloadPath=")
				.append(downloadPath).append(", newFlag=0, downloadFlag="), downloadFlag, "]");
	}
	
	
	
}
