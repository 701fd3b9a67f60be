/*
 * Builds a DDX query request and reads its reply as a table. The constructor registers a DataBlock
 * as the request body, and every setter forwards one value into a field of that block. parse
 * decodes the reply into an IndexedTable while the shared DtkConfig protocol type is held at 64,
 * then puts the previous type back. seek then selects one row of that table into currentItem.
 * getRecordCount reports 0 until a reply has been parsed.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.message.body.DataBlock;
import com.wellebex.armo.sdk.common.message.body.FieldEntry;
import com.wellebex.armo.sdk.common.message.body.IndexedTable;
import java.util.List;

/**
 * <p>Description: 通用DDX查询报文</p>
 */
public class DdxQuery extends BasePacket {
    /**
     * Null until parse succeeds; getRecordCount and seek treat null as an empty reply.
     */
    private IndexedTable queryBody; 	// 数据查询
    private FieldEntry currentItem;  	// 显示单一的一条记录
    private DataBlock queryParams;  	// 请求包体

    public DdxQuery() {
        super(109, 0x139d, 0x139d);
        queryParams = new DataBlock();
        // Registering the block makes every later setter call part of the encoded request.
        addFilter( queryParams );
    }

    public void setCode(byte code) {
        if ( queryParams != null ) {
        	queryParams.setKind( code );
        }
    }

    public void setDate(long date) {
        if ( queryParams != null ) {
            queryParams.setStamp( date );
        }
    }

    public void setFields(List<Short> fields) {
        if ( queryParams != null ) {
        	queryParams.setItems( fields );
        }
    }

    public void setCount(short count) {
        if ( queryParams != null ) {
        	queryParams.setTag( count );
        }
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            if (data == null) {
                return false;
            }

            // The protocol type lives in a process-wide singleton, so the finally block restores
            // the caller's value even when IndexedTable or refresh throws.
            short oldProtType = DtkConfig.getInstance().getProtocolType();
            DtkConfig.getInstance().setProtocolType((short) 64);
            try {
                packet = new IndexedTable(data, 0x139d);
                queryBody = (IndexedTable) packet;
                refresh();
            } finally {
                DtkConfig.getInstance().setProtocolType(oldProtType);
            }
            return true;
        } catch (Exception e) {
            setErrorMessage( "DDX查询数据报文解包失败！" );
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public int getRecordCount() {
        return queryBody == null ? 0 : (int) queryBody.getCount();
    }


    public void setFlag(byte flag) {
        if ( queryParams != null ) {
        	queryParams.setMode( flag );
        }
    }


    public void setMode(short type) {
        if ( queryParams != null ) {
        	queryParams.setExtraValue( type );
        }
    }

    public void setExtra(byte[] extra) {
        if ( queryParams != null && extra != null ) {
        	queryParams.setData( extra );
        }
    }


	/**
	 * 刷新数据解释
	 * @param index 需要刷新报文中某个解释的下标
	 */
	@Override
	public void seek(int index) {
		if (queryBody != null) {
			// An index outside [0, count) leaves currentItem on the row chosen earlier.
			if (index >= 0 && index < queryBody.getCount()) {
				currentItem = queryBody.getRow(index);
			}
		}

	}
	

	public void initEncoder(int count) {
		if ( queryParams != null ) {
		    queryParams.setSequence( count );
		}
	}

}
