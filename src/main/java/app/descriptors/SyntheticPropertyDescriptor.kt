/*
 * Passes values read from a getter, an optional setter and an overridden property up to
 * PropertyDescriptorBase, adding no logic of its own.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.b_2
import kotlin.reflect.jvm.internal.impl.descriptors.h_2
import l9.m0_2

/**
 * The boolean argument is true exactly when a setter is supplied.
 */
internal class SyntheticPropertyDescriptor(
    ownerDescriptor: l9.c_2,
    private val getterMethod: h_2,
    private val setterMethod: h_2?,
    private val overriddenProperty: m0_2
) : PropertyDescriptorBase(
    ownerDescriptor,
    m9.g_2.c.b(),
    getterMethod.q(),
    getterMethod.h(),
    setterMethod != null,
    overriddenProperty.c(),
    getterMethod.z(),
    null,
    b_2.a_2.DECLARATION,
    false,
    null
)
