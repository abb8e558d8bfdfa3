/*
 * Subclass of SharedStatic that adds no members and inherits everything unchanged.
 */
package logic.shared.local.data.main;

import logic.shared.local.data.SharedStatic;

public class MainSharedStatic extends SharedStatic{
}
