/*
 * Maps one row of the ORMLite table tb_TPackage, which describes a question package: its server
 * id, owner, file details, local storage path and download state. Each row also keeps two lists of
 * question ids, the ones marked wrong and the ones marked as favourites. Each list is a text
 * column of ids that each end in a comma, such as "12,5,", with a separate count beside it.
 * addErrorSign, removeErrorSign and updateCollectSign edit a list and its count together, and the
 * count moves only when the text changes. The two therefore agree as long as callers use these
 * methods rather than the plain setters.
 */
package com.elvaria.angelassistant.plugins.libtest.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @ClassName: LTSubjectPackage
 * @Description: 用于ormlite数据库存储操作数据的实体类
 */

@DatabaseTable(tableName = "tb_TPackage")
public class LTSubjectPackage implements Serializable{

	/**
	 * @字段:serialVersionUID	序列化版本UID
	 */
	private static final long serialVersionUID = 1L;

	//ormlite数据库中，设置"_id"为自增长
	@DatabaseField(generatedId=true)
	private Integer _id;
	
	@DatabaseField(columnName="id")
	private Long id;
	
	@DatabaseField(columnName="userId")
	private Long userId;
	
	@DatabaseField(columnName="fileName")
	private String fileName;
	
	@DatabaseField(columnName="isWere")
	private int isWere;
	
	@DatabaseField(columnName="owners")
	private String owners;
	
	@DatabaseField(columnName="ownersId")
	private String ownersId;
	
	@DatabaseField(columnName="major")
	private String major;
	
	@DatabaseField(columnName="state")
	private Integer state;
	
	@DatabaseField(columnName="fileSize")
	private Long fileSize;
	
	@DatabaseField(columnName="fileDse")
	private String fileDse;
	
	@DatabaseField(columnName="isImg")
	private Long isImg;
	
	//习题文件存储地址
	@DatabaseField(columnName="filePath")
	private String filePath;
	
	@DatabaseField(columnName="createTime")
	private Long createTime;
	
	@DatabaseField(columnName="treeId")
	private Long treeId;
	
	@DatabaseField(columnName="treeFieldName")
	private String treeFieldName;

	//是否已下载到本地
	@DatabaseField(columnName="isDloadLocal")
	private boolean isDloadLocal;
	
	//下载保存在本地数据的存储路径
	@DatabaseField(columnName="dbLocalPath")
	private String dbLocalPath;
	
	@DatabaseField(columnName="storageTime")
	private Long storageTime;

	// 练习包的错题列表记录字段，以','隔开且末尾有','（记录写在表内）
	@DatabaseField(columnName="errorSubjectSign")
	private String errorSubjectSign;
	
	/**
	 * Kept in step with errorSubjectSign by addErrorSign and removeErrorSign; it is never
	 * recomputed from the text.
	 */
	@DatabaseField(columnName="errorSubjectCount")
	private int errorSubjectCount;
	// tb_TPackage----收藏习题标记位 
	@DatabaseField(columnName="collectSubjecSign")
	private String collectSubjecSign;
	
	@DatabaseField(columnName="collectSubjectCount")
	private int collectSubjectCount;
	
	/**
	 * @Methods:addErrorSign/removeErrorSign
	 * @Description:增加或者删除一个习题的标记
	 * @params:Long	用于标记某一个规定id顺序号的习题
	 */
	//删除习题标记
	public int removeErrorSign(Long subjectId, boolean markSign){
		// With markSign false the method does nothing and returns 1, even when subjectId is null.
		// Only a true markSign with a null id returns 0.
		if(markSign){
			if(null == subjectId){
				return 0;
			}
			String separator = ",";
			
			// TextUtils.isEmpty covers both null and "". Either way the list is normalised to ""
			// with a count of 0, and there is nothing to remove.
			if(TextUtils.isEmpty(this.errorSubjectSign)){
				this.errorSubjectSign = "";
				this.errorSubjectCount = 0;
			}else{
				//编号后带上分隔符再匹配
				String eSigns = separator + subjectId + separator;
				
				// Prefixing a comma puts every id between two commas, so a search for ",2," cannot
				// match inside "12,".
				if((separator + this.errorSubjectSign).contains(eSigns)){
					// Example: "12,5,7," becomes ",12,5,7,". Replacing ",5," with "," gives
					// ",12,7,", and substring(1) drops the added comma to leave "12,7,". The count
					// then goes from 3 to 2.
					this.errorSubjectSign = (separator + this.errorSubjectSign).replace(eSigns, separator).substring(1);
					
					//题目数量-1
					this.errorSubjectCount -= 1;
				}
			}
		}
		return 1;
	}
	
	//添加习题的标记
	public int addErrorSign(Long subjectId){
		// Returns 0 for a null id and 1 in every other case, including when the id was already
		// listed.
		if(null == subjectId){
			return 0;
		}
		String separator = ",";
		
		if(TextUtils.isEmpty(this.errorSubjectSign)){
			this.errorSubjectSign = "";
			this.errorSubjectCount = 0;
		}
		
		// 已经标记过则直接返回
		if((separator + this.errorSubjectSign).contains(separator + subjectId + separator)){
			// Returning here keeps each id listed once and stops the count rising twice for one
			// question.
			return 1;
		}
		
		String eSigns = this.errorSubjectSign;
		
		//追加习题标记
		eSigns += (subjectId + separator);
		// New ids go at the end, so the text keeps insertion order. Adding 7 to "12,5," gives
		// "12,5,7," and the count goes from 2 to 3.
		this.errorSubjectSign = eSigns;
		
		this.errorSubjectCount += 1;

		return 1;
	}
	
	// 收藏标记的处理方式跟错题标记一致
	public int updateCollectSign(Long subjectId, boolean markSign){
		// Adds or removes a favourite in one call: markSign true adds subjectId, false removes it.
		// Either is a no-op when the list already agrees, and the result is 0 only for a null id.
		if(null == subjectId){
			return 0;
		}
		
		String separator = ",";
		
		if(TextUtils.isEmpty(this.collectSubjecSign)){
			this.collectSubjecSign = "";
			this.collectSubjectCount = 0;
			
			// 根据第二个参数（是否是设置标记）
			if(!markSign){
				// An empty list holds nothing to remove, so unmarking ends here after the reset.
				return 1;
			}
		}
		
		// 编号后带上分隔符再匹配
		String eSigns = separator + subjectId + separator;
		if((separator + this.collectSubjecSign).contains(eSigns)){
			// The id is listed, so unmarking removes it and marking leaves the list as it is.
			// replaceAll treats ",id," as a regular expression, but digits, commas and a leading
			// minus have no special meaning there, so it matches literally.
			if(!markSign){
				// 如果是删掉标记
				this.collectSubjecSign = (separator + this.collectSubjecSign).replaceAll(eSigns, separator).substring(1);
				
				//收藏数量-1
				this.collectSubjectCount -= 1;

			}
			return 1;
		}else{
			
			eSigns = this.collectSubjecSign;
			
			// The id is not listed, so marking appends it and raises the count, while unmarking
			// has nothing to remove.
			if(markSign){
				//追加收藏标记
				eSigns += (subjectId + separator);
				this.collectSubjecSign = eSigns;
				
				this.collectSubjectCount += 1;
			}
			return 1;
		}
	}
		
	//---------------------------------------
	
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getIsWere() {
		return isWere;
	}

	public void setIsWere(int isWere) {
		this.isWere = isWere;
	}

	public String getOwners() {
		return owners;
	}

	public void setOwners(String owners) {
		this.owners = owners;
	}

	public String getOwnersId() {
		return ownersId;
	}

	public void setOwnersId(String ownersId) {
		this.ownersId = ownersId;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileDse() {
		return fileDse;
	}

	public void setFileDse(String fileDse) {
		this.fileDse = fileDse;
	}

	public Long getIsImg() {
		return isImg;
	}

	public void setIsImg(Long isImg) {
		this.isImg = isImg;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getTreeId() {
		return treeId;
	}

	public void setTreeId(Long treeId) {
		this.treeId = treeId;
	}
	
	public String getTreeFieldName() {
		return treeFieldName;
	}

	public void setTreeFieldName(String treeFieldName) {
		this.treeFieldName = treeFieldName;
	}

	public boolean isDloadLocal() {
		return isDloadLocal;
	}

	public void setDloadLocal(boolean isDloadLocal) {
		this.isDloadLocal = isDloadLocal;
	}

	public String getDbLocalPath() {
		return dbLocalPath;
	}

	public void setDbLocalPath(String dbLocalPath) {
		this.dbLocalPath = dbLocalPath;
	}

	public Long getStorageTime() {
		return storageTime;
	}

	public void setStorageTime(Long storageTime) {
		this.storageTime = storageTime;
	}

	public String getErrorSubjectSign() {
		return errorSubjectSign;
	}

	/**
	 * Writes the list directly and leaves errorSubjectCount untouched. Code that replaces the list
	 * must set a matching count itself, or later add and remove calls start from a count that
	 * disagrees with the text.
	 */
	public void setErrorSubjectSign(String errorSubjectSign) {
		this.errorSubjectSign = errorSubjectSign;
	}

	public int getErrorSubjectCount() {
		return errorSubjectCount;
	}

	public void setErrorSubjectCount(int errorSubjectCount) {
		this.errorSubjectCount = errorSubjectCount;
	}

	public String getCollectSubjecSign() {
		return collectSubjecSign;
	}

	public void setCollectSubjecSign(String collectSubjecSign) {
		this.collectSubjecSign = collectSubjecSign;
	}

	public int getCollectSubjectCount() {
		return collectSubjectCount;
	}

	public void setCollectSubjectCount(int collectSubjectCount) {
		this.collectSubjectCount = collectSubjectCount;
	}

	@Override
	public String toString() {
		return "TPackage [_id=" + _id + ", id=" + id + ", userId=" + userId
				+ ", fileName=" + fileName + ", isWere=" + isWere + ", owners="
				+ owners + ", ownersId=" + ownersId + ", major=" + major
				+ ", state=" + state + ", fileSize=" + fileSize + ", fileDse="
				+ fileDse + ", isImg=" + isImg + ", filePath=" + filePath
				+ ", createTime=" + createTime + ", treeId=" + treeId
				+ ", treeFieldName=" + treeFieldName + ", isDloadLocal="
				+ isDloadLocal + ", dbLocalPath=" + dbLocalPath
				+ ", storageTime=" + storageTime + ", errorSubjectSign="
				+ errorSubjectSign + ", errorSubjectCount=" + errorSubjectCount
				+ ", collectSubjecSignt=" + collectSubjecSign
				+ ", collectSubjectCount=" + collectSubjectCount + "]";
	}

}
