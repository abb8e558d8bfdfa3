package logic.extenal.android.bean;

/**
 * 上传表单中的一个文件部分.
 */
public class FormFile {
	/** 表单字段名 */
	private String fieldName;
	private String fileName;
	/**
	 * The caller's array is stored and returned as is, not copied.
	 */
	private byte[] data;

	public FormFile(String fieldName, String fileName, byte[] data) {
		this.fieldName = fieldName;
		this.fileName = fileName;
		this.data = data;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}
}
