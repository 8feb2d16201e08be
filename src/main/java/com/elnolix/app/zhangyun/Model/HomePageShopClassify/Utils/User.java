package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Utils;

/**
 * 地址业务类共用的用户（SaveTakeSiteBiz.user）；目前没有成员被读写
 */
public class User {
}
