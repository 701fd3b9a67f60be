package com.wellebex.armo.t2sdk.interfaces.share.dataset.reader;

public interface IResultSetReader {
	
	/**
	 * 获得指定列值
	 * @param columnName String 必须输入字段名，不区分大小写
	 * @return String
	 */
	public String getString(String columnName);
	
	/**
	 * 获得指定列值
	 * @param columnIndex int 列索引，从0开始
	 * @return String
	 */
	public String getString(int columnIndex);
	
	public String getString(int row, int colm);
	
	/**
	 * 获取指定列的二进制流数据
	 * @param columnName String
	 * @return byte[]
	 */
	public byte[] getByteArray(String columnName);

	/**
	 * The current row's value of the named column as an int.
	 */
	public int getInt(String columnName);
	
	/**
	 * 返回记录集中记录的个数
	 * @return int
	 */
	public int getRowCount();
	
	/**
	 * 将记录指针下移，并判断当前指针是否有效
	 * @return boolean 
	 */
    public boolean hasNext();

	/**
	 *	将记录指针下移
	 */
    public void next();
    
    /**
     * 将记录指针置于开头
     */
    public void beforeFirst();
    
    /**
     * 获取当前记录指针
     * @return int 从0开始
     */
    public int getIndex();
    
    /**
     * 设置当前记录指针
     * @param index int 从0开始
     */
    public void setIndex(int index);
}
