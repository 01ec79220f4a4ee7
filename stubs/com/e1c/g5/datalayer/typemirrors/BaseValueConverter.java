// Stand-in for the data layer's type mirrors: converts values between the platform and TreeSQL.
package com.e1c.g5.datalayer.typemirrors;

public interface BaseValueConverter {
}
