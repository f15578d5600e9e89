/*
 * Holds one attachment's id and file name; LogPictureAdapter builds each image's download address
 * from the id.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * 附件实体(日志图片、毕业申请附件), 作为Fragment参数传递, 故可序列化
 */
public class FileEntity implements Serializable {
    private String id;		// id
    private String name;		// 文件名

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
