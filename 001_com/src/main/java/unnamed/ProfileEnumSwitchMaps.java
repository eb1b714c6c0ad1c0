package unnamed;

/**
* BmqqProfileActivity 中枚举 switch 语句所用的映射表，由编译器生成
*/
public class ProfileEnumSwitchMaps{
	
}
