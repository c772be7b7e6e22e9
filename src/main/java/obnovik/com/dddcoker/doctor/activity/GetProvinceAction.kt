package obnovik.com.dddcoker.doctor.activity

// 空操作
val GetProvinceAction = {
}
