package cn.evvito.solly.xm.activity;

/**
 * 领导之窗：与ZdxmActivity相同，读取"columnName"和"columnUrl"显示栏目新闻列表
 */
public class LdzcActivity extends ZdxmActivity {
}
