package io.element.android.features.rolesandpermissions.impl.roles

/** The members found by a search, grouped by role, as a merged holder (`CallStageLambda` 9) hands them to the results list; no file reads a member of it. */
class MembersByRole
