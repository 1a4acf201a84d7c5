// Stand-in for DataFixerUpper's Type (not served here): only named by BlockEntityType.Builder.build, to which jjfarms passes null.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
