package com.elvaria.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

/**
 * 大病历附件（详情中只作为列表类型出现，客户端不读取其内容）
 */
public class CaseFileList implements Serializable {
}
